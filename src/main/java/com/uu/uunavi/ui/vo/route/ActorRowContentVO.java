/*
 * Row content tagged with type 5, adding an actor type that defaults to 0.
 */
package com.uu.uunavi.ui.vo.route;

import com.uu.uunavi.ui.vo.RowContentVO;

/**
 * actor类型ListItem
 */

public class ActorRowContentVO extends RowContentVO {


    public int actorType = 0;

    public ActorRowContentVO(){
        type = 5;
    }
}
