/*
 * Stand-in for the MSA device-identifier service's identifiers (com.bun.miitmdid).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
