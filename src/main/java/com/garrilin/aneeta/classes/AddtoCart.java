/*
 * Callback through which a caller receives a package id to add.
 */
package com.garrilin.aneeta.classes;

public interface AddtoCart {

    void addPackage(int packageId);
}
