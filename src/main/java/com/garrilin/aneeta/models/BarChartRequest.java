/*
 * Has the same fields as ReTestDetails and is sent by both chart calls.
 */
package com.garrilin.aneeta.models;

public class BarChartRequest extends ReTestDetails {
}
