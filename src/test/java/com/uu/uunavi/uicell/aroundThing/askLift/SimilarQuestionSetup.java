/*
 * Builds ask-life questions for the tests and the start command. question wraps one text entity
 * with the given user code, a fixed position of latitude 39.9 and longitude 116.4, and the current
 * time. run stores a fishing question for user 80000001 in AppState.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;
import com.uu.uunavi.uicommon.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * For the start command (-Dsetup=com.uu.uunavi.uicell.aroundThing.askLift.SimilarQuestionSetup) and the similar-question
 * test: the question that CellAskLifeSimilarQuestion reads from AppState, as a user types it.
 */
public class SimilarQuestionSetup implements Runnable {

    static AskLifeAskQuestionBaseInfo question(String uucode, String text) {
        AskLifeTextContextEntity entity = new AskLifeTextContextEntity();
        entity.setContent(text);
        // Raw list, as handed to setAskLiftContextEntitys.
        List entities = new ArrayList();
        entities.add(entity);
        AskLifeAskQuestionBaseInfo question = new AskLifeAskQuestionBaseInfo();
        question.setAskLiftContextEntitys(entities);
        AskLifeReplyUser user = new AskLifeReplyUser();
        user.setUucode(uucode);
        question.setUser(user);
        question.setLat(39.9);
        question.setLon(116.4);
        // Creation time in seconds as a double, so 1500 ms gives 1.5.
        question.setCreated_time(System.currentTimeMillis() / 1000.0);
        return question;
    }

    @Override
    public void run() {
        AppState.setQuestion(question("80000001", "哪个湖能钓鱼"));
    }
}
