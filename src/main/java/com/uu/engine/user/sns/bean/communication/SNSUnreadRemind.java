package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class SNSUnreadRemind extends JSONable {
		private String id;
		private String uucode;
		private boolean hasClicked;
		private boolean hasUnread;
		
		
		@JSON(isServerVisible=false,name="id")
		public String getId() {
			return id;
		}
		
		@JSON(isServerVisible=false,name="uucode")
		public String getUucode() {
			return uucode;
		}

		@JSON(isServerVisible=false,name="hasClicked")
		public boolean isHasClicked() {
			return hasClicked;
		}

		@JSON(isServerVisible=false,name="hasUnread")
		public boolean isHasUnread() {
			return hasUnread;
		}
		
		@JSON(isServerVisible=false,name="hasClicked")
		public void setHasClicked(boolean hasClicked) {
			this.hasClicked = hasClicked;
		}
		
		@JSON(isServerVisible=false,name="hasUnread")
		public void setHasUnread(boolean hasUnread) {
			this.hasUnread = hasUnread;
		}
		
		@JSON(isServerVisible=false,name="id")
		public void setId(String id) {
			this.id = id;
		}
		
		@JSON(isServerVisible=false,name="uucode")
		public void setUucode(String uucode) {
			this.uucode = uucode;
		}

		
	}
