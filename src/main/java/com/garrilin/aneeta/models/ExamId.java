/*
 * Sends the same token and exam_id body as ExamIdWithToken; getTrailExam takes it.
 */
package com.garrilin.aneeta.models;

public class ExamId extends ExamIdWithToken {
}
