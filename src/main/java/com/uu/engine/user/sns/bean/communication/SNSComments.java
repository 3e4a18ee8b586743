/*
 * Wraps the "comments" JSON array of SNSComment objects and mirrors it as a List. The array setter
 * keeps both views in step, and CombineStrategy gives the comments key combine mode 1.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * 评论列表 sns
 *
 */
public class SNSComments extends JSONable {

    private SNSComment[] snsComments;
    private List snsCommentsList;

    @CombineStrategy(combine = 1, name = "comments")
    @JSON(name = "comments")
    public SNSComment[] getSnsComments() {
        return snsComments;
    }

    @CombineStrategy(combine = 1, name = "comments")
    @JSON(name = "comments")
    public void setSnsComments(SNSComment[] snsComments) {

        this.snsComments = snsComments;
        // Arrays.asList wraps the array without copying, so element writes through the list change
        // the array, while add or remove throws UnsupportedOperationException.
        if (snsComments == null) {
            snsCommentsList = null;
        } else {
            snsCommentsList = Arrays.asList(snsComments);
        }

    }

    public List getSnsCommentsList() {
        return snsCommentsList;
    }

    /**
     * Sets only the list and leaves snsComments as it was.
     */
    public void setSnsCommentsList(List snsCommentsList) {
        this.snsCommentsList = snsCommentsList;
    }

}
