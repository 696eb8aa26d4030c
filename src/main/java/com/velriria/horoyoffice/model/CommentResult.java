/*
 * Wraps a list of comments and is the reply type of the like, favorite and comment list calls of
 * the optimized module in HttpApi.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class CommentResult extends BaseResultModel {
    public List<CommentModel> result;

    public List<CommentModel> getResult() {
        return result;
    }
}
