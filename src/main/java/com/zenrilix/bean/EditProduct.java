package com.zenrilix.bean;

/**
 * Data of the edit product answer; the caller reads only code and message of the envelope.
 */
public class EditProduct {
}
