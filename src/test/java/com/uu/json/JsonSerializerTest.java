/*
 * Reads a fixed sync reply into NoteInfos with JsonSerializer.read and checks the mapped fields.
 * It then writes the beans back with JsonSerializer.write, reads that JSONObject again and
 * compares key fields.
 */
package com.uu.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteInfos;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.engine.user.note.bean.NoteUnKnownContextEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The travel notes sync reply read into the note beans: nested beans, arrays, number types and
 * the content class picked by the selector, then written back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonSerializerTest {
	/**
	 * The reply covers a fractional timestamp, a string array and a mash_id above the int range
	 * (12345678901 > 2147483647). It also has a nested location object and a context array whose
	 * entries differ by code: 2 carries content, 99 carries nothing else.
	 */
	private static final String REPLY = "{\"timestamp\": 1700000000.5, \"deleted\": [\"n9\"], \"notes\": [{"
			+ "\"infoid\": \"n1\", \"mash_id\": 12345678901, \"send_status\": 2, \"admin_code\": 110000,"
			+ "\"name\": \"Trip\", \"location\": {\"lat\": 39.9, \"lon\": 116.4},"
			+ "\"context\": [{\"code\": 2, \"content\": \"hello\"}, {\"code\": 99}]}]}";

	@Test
	public void readsNestedBeansArraysAndSelectedClasses() throws Exception {
		NoteInfos infos = (NoteInfos) JsonSerializer.read(REPLY, NoteInfos.class);

		// A delta of 0 requires the half-second fraction to come through exactly.
		assertEquals(1700000000.5, infos.getTimestamp(), 0);
		assertArrayEquals(new String[] { "n9" }, infos.getDeleted());
		NoteInfo note = infos.getNotes()[0];
		assertEquals("n1", note.getInfoid());
		assertEquals(12345678901L, note.getMash_id());
		assertEquals(2, note.getSend_status());
		assertEquals(39.9, note.getLocation().getLat(), 0);
		// These asserts require code 2 to be read as NoteTextContextEntity and the unlisted code
		// 99 as NoteUnKnownContextEntity.
		assertTrue(note.getContext()[0] instanceof NoteTextContextEntity);
		assertEquals("hello", ((NoteTextContextEntity) note.getContext()[0]).getContent());
		assertTrue(note.getContext()[1] instanceof NoteUnKnownContextEntity);
	}

	@Test
	public void writtenBeansReadBackTheSame() throws Exception {
		NoteInfos infos = (NoteInfos) JsonSerializer.read(REPLY, NoteInfos.class);
		JSONObject written = JsonSerializer.write(infos);

		// read accepts the written JSONObject as well as the reply string.
		NoteInfos again = (NoteInfos) JsonSerializer.read(written, NoteInfos.class);
		assertEquals("Trip", again.getNotes()[0].getName());
		assertEquals(116.4, again.getNotes()[0].getLocation().getLon(), 0);
		assertEquals("hello", ((NoteTextContextEntity) again.getNotes()[0].getContext()[0]).getContent());
	}
}
