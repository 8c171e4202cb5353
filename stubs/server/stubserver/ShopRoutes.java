/*
 * Stand-in for the shop's server: the calls of com.zenrilix.Api. Part of the server stand-in, see ShopServer.
 */
package stubserver;

class ShopRoutes {

    static void register(ShopServer s) {
    }
}
