package com.welrivio.pavo.core.model;

import java.io.Serializable;

/**
 * A user's address. User holds one; no member of it is read yet.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 5013824469510930412L;
}
