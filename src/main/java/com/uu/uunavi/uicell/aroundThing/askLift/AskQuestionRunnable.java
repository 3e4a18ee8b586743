package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifePictureContextEntity;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeTextContextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the question from the page (its text, then each chosen photo as a local picture, the
 * asker and the time) and sends it. The answer comes back through the page's
 * AskLifePublishManagerListener. Runs on its own thread.
 */
final class AskQuestionRunnable implements Runnable {

    private final CellAskLifePublish page;

    AskQuestionRunnable(CellAskLifePublish page) {
        this.page = page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        List entities = new ArrayList();
        AskLifeTextContextEntity text = new AskLifeTextContextEntity();
        text.setContent(page.contentEdit.getText().toString().trim());
        entities.add(text);
        if (page.photoPaths != null) {
            for (Object path : page.photoPaths) {
                AskLifePictureContextEntity picture = new AskLifePictureContextEntity();
                picture.setLocalPicture((String) path);
                picture.setLocalThumb((String) path);
                entities.add(picture);
            }
        }
        page.questionInfo.setAskLiftContextEntitys(entities);

        AccountManager account = page.userAccount;
        AskLifeReplyUser user = new AskLifeReplyUser();
        user.setUucode(account.getUuCode());
        page.questionInfo.setUser(user);
        page.questionInfo.setCreated_time(System.currentTimeMillis() / 1000.0);

        page.askLifeManager.sendQuestion(page.questionInfo, false);
    }
}
