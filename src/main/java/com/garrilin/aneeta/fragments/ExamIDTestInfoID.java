/*
 * Has the same fields as ReTestDetails and is sent as the body of getSubjectWiseResults.
 */
package com.garrilin.aneeta.fragments;

import com.garrilin.aneeta.models.ReTestDetails;

public class ExamIDTestInfoID extends ReTestDetails {
}
