/*
 * Checks that after ARouterTool.init on the Robolectric application, ARouterServiceHelper.provide
 * finds a registered provider both by its interface and by its implementation class, and that both
 * lookups give one object.
 */
package com.dv.arouterlibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.facade.service.AutowiredService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DvARouterToolTest {

    @Test
    public void registeredProvidersAreFoundByInterfaceAndByImplementation() {
        ARouterTool.init(RuntimeEnvironment.getApplication());

        AutowiredService byInterface = ARouterServiceHelper.provide(AutowiredService.class);
        AutowiredService byImplementation = ARouterServiceHelper.provide(AutowiredServiceImpl.class);

        assertNotNull(byInterface);
        // assertSame rather than assertEquals: both lookups must return the same instance, not two
        // equal ones.
        assertSame(byInterface, byImplementation);
    }
}
