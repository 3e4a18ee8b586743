/*
 * Wraps the praises of a mood parsed from the "praises" JSON array and keeps it as both an array
 * and a `List`. Each setter updates both forms, so whichever is set last defines the pair.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoodPraises extends JSONable {

    private MoodPraise[] praiseArray;
    private List praiseList;

    /**
     * The same `CombineStrategy` appears on both accessors so that "praises" values are combined
     * the same way on read and write.
     */
    @CombineStrategy(combine=1,name = "praises")
    @JSON(name = "praises")
    public MoodPraise[] getPraiseArray() {
        return praiseArray;
    }

    public List getPraiseList() {
        return praiseList;
    }

    @CombineStrategy(combine=1,name = "praises")
    @JSON(name = "praises")
    public void setPraiseArray(MoodPraise[] praiseArray) {
        if(praiseArray != null){
            // The `Arrays.asList` view is fixed-size and backed by the array, so element writes
            // show in both, while add or remove throws `UnsupportedOperationException`.
            praiseList = Arrays.asList(praiseArray);
        }else{
            // A null array still yields an empty mutable list, while `praiseArray` itself stays
            // null.
            praiseList = new ArrayList();
        }
        this.praiseArray = praiseArray;
    }

    public void setPraiseList(List praiseList) {

        // Builds a new array sized to the list; a null list throws `NullPointerException`, and a
        // non-`MoodPraise` element makes `toArray` throw `ArrayStoreException`.
        this.praiseArray = (MoodPraise[])praiseList.toArray(new MoodPraise[praiseList.size()]);
        // The caller's list is kept by reference, so later changes to it are not mirrored into
        // `praiseArray`.
        this.praiseList = praiseList;
    }
}
