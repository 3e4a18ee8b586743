package com.uu.engine.user.im.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifePriseMeMsg;
import com.uu.engine.user.aroundthing.asklife.server.AskLifeMsgConfidants;
import com.uu.engine.user.im.server.msg.AccountMsg;
import com.uu.engine.user.im.server.msg.NewFriendEntity;
import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.json.JsonSerializer;

import org.junit.Test;

public class ImMessageParsingTest {

	/** An account message's entity is built as the class its code names. */
	@Test
	public void accountMessageEntityFollowsItsCode() throws Exception {
		AccountMsg msg = (AccountMsg) JsonSerializer.read(
				"{\"code\":10001,\"time\":1500.5,\"entity\":{\"code\":10001,\"uucode\":\"u1\"}}", AccountMsg.class);
		assertEquals(10001, msg.getCode());
		assertEquals(1500.5, msg.getTime(), 0.0);
		assertTrue(msg.getMessageEntity() instanceof NewFriendEntity);
		assertEquals("u1", msg.getNewFriendEntity().getUucode());
	}

	/** A code the client does not know still parses, as an unknown entity. */
	@Test
	public void unknownCodeGivesUnknownEntity() throws Exception {
		AccountMsg msg = (AccountMsg) JsonSerializer.read(
				"{\"code\":99999,\"entity\":{\"code\":99999,\"uucode\":\"u2\"}}", AccountMsg.class);
		assertTrue(msg.getMessageEntity() instanceof UnknownEntity);
	}

	/** An ask-life message picks its entity with the ask-life codes. */
	@Test
	public void askLifeMessageUsesItsOwnCodes() throws Exception {
		AskLifeMsgConfidants msg = (AskLifeMsgConfidants) JsonSerializer.read(
				"{\"code\":10402,\"entity\":{\"code\":10402,\"uucode\":\"u3\"}}", AskLifeMsgConfidants.class);
		assertTrue(msg.isPraiseMe());
		assertTrue(msg.getMessageEntity() instanceof AskLifePriseMeMsg);
	}
}
