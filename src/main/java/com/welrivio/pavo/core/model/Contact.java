package com.welrivio.pavo.core.model;

import java.io.Serializable;

/**
 * A user's contact details. User holds one; no member of it is read yet.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = -3175046239120864851L;
}
