/*
 * Has the same fields as ReTestDetails and is sent as the body of getContinueTest.
 */
package com.garrilin.aneeta.models;

public class PreviousResultRequest extends ReTestDetails {
}
