/*
 * Wraps the "praises" JSON array of SNSPraise objects and keeps a List view alongside it. Each
 * setter updates both the array and the list.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * 赞的列表 sns
 *
 */
public class SNSMomentPraises extends JSONable {

    private SNSPraise[] praiseArray;
    private List praiseList;

    @JSON(name = "praises")
    public SNSPraise[] getPraiseArray() {
        return praiseArray;
    }

    @JSON(name = "praises")
    public void setPraiseArray(SNSPraise[] praiseArray) {
        if (praiseArray != null) {
            praiseList = Arrays.asList(praiseArray);
        } else {
            praiseList = null;
        }
        this.praiseArray = praiseArray;
    }

    public List getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List praiseList) {
        // Unlike setPraiseArray, this has no null check, so a null list throws
        // NullPointerException at size(); elements must be SNSPraise, or toArray throws
        // ArrayStoreException.
        SNSPraise[] praiseArray = (SNSPraise[]) praiseList
                .toArray(new SNSPraise[praiseList.size()]);
        this.praiseArray = praiseArray;
        this.praiseList = praiseList;
    }

}
