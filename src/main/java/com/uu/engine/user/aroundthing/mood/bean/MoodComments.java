/*
 * Wraps a page of mood comments parsed from the "comments" JSON array. It also keeps a `List` view
 * of that array for callers.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoodComments extends JSONable {

    private MoodComment[] moodComments;
    /**
     * Derived from `moodComments` by `setMoodComments`.
     */
    private List moodCommentsList;

    /**
     * Both accessors carry the same `CombineStrategy`, which tells JSONable how to combine
     * "comments" values.
     */
    @CombineStrategy(combine=1,name = "comments")
    @JSON(name = "comments")
    public MoodComment[] getMoodComments() {
        return moodComments;
    }

    public List getMoodCommentsList() {
        return moodCommentsList;
    }

    @CombineStrategy(combine=1,name = "comments")
    @JSON(name = "comments")
    public void setMoodComments(MoodComment[] moodComments) {
        this.moodComments = moodComments;
        if(moodComments != null){
            // `Arrays.asList` returns a fixed-size view backed by the array, so add or remove on
            // this list throws `UnsupportedOperationException`, and element writes change the
            // array.
            this.moodCommentsList = Arrays.asList(moodComments);
        }else{
            // A null array gives an empty mutable list, so callers never get null after this
            // setter.
            this.moodCommentsList = new ArrayList();
        }
    }

    /**
     * Replaces only the list; `moodComments` keeps its previous value.
     */
    public void setMoodCommentsList(List moodCommentsList) {
        this.moodCommentsList = moodCommentsList;
    }
}
