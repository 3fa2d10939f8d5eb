/*
 * Declares no fields, so parsing a reply into it keeps none of its keys.
 */
package com.garrilin.aneeta.models;

public class StorePackageResponse {
}
