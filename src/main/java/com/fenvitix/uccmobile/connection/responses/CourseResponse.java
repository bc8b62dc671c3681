/*
 * Maps the "data" array of a server reply to a list of Course, with status and message inherited
 * from UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Course;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseResponse extends UCCResponse {

    @SerializedName("data") List<Course> courseList;

    public List<Course> getCourseList() {
        return courseList;
    }
}
