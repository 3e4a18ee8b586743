/*
 * Groups three empty inner classes; because they are non-static, each needs a GuideType instance
 * to create.
 */
package com.uu.uunavi.domains;

public class GuideType {
	
	public class RG_SimpleGuideKindEnum {
	}

	public class EnumSimpleGuideType {
	}

	public  class RG_GuideCodeEnum{
	}
	

}
