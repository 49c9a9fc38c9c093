/*
 * Common contract exposing a model object's Long identifier.
 */
package com.welrivio.pavo.core.model;

public interface DomainModel {

    public Long getId();
}
