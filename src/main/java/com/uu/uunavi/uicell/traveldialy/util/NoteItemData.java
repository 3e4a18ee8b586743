package com.uu.uunavi.uicell.traveldialy.util;

import com.uu.engine.user.note.bean.NoteAudioContextEntity;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteLocation;
import com.uu.engine.user.note.bean.NotePictureContextEntity;
import com.uu.engine.user.note.bean.NoteTextContextEntity;

/**
 * One note as a cell of the note list: its picture, voice or text and its place.
 */
public class NoteItemData {

	/**
	 * Where a note was made: coordinates in degrees, the address and the place name.
	 */
	public static class Location {
		private double lat;
		private double lon;
		private String address;
		private String name;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/** The place name, or the address when the note has no name. */
		public String getPlaceName() {
			return name != null && name.length() > 0 ? name : address;
		}
	}

	private final NoteInfo note;
	private final Location location = new Location();

	public NoteItemData(NoteInfo note) {
		this.note = note;
		NoteLocation loc = note.getLocation();
		if (loc != null) {
			location.setLat(loc.getLat());
			location.setLon(loc.getLon());
		}
		location.setAddress(note.getAddress());
		location.setName(note.getName());
	}

	public NoteInfo getNote() {
		return note;
	}

	public String getNoteId() {
		return note.getInfoid();
	}

	public String getInfoId() {
		return note.getInfoid();
	}

	public double getCreatedTime() {
		return note.getCreated_time();
	}

	public Location getLocation() {
		return location;
	}

	public Location getLocationInfo() {
		return location;
	}

	public NotePictureContextEntity getImage() {
		return (NotePictureContextEntity) find(NotePictureContextEntity.class);
	}

	public NoteAudioContextEntity getAudio() {
		return (NoteAudioContextEntity) find(NoteAudioContextEntity.class);
	}

	/** The note's text, or null when it has none. */
	public String getTitle() {
		NoteTextContextEntity text = (NoteTextContextEntity) find(NoteTextContextEntity.class);
		return text == null ? null : text.getContent();
	}

	private NoteContextEntity find(Class type) {
		NoteContextEntity[] context = note.getContext();
		if (context != null) {
			for (NoteContextEntity entity : context) {
				if (type.isInstance(entity)) {
					return entity;
				}
			}
		}
		return null;
	}
}
