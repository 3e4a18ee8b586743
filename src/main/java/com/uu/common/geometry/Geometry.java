/*
 * Holds a direction enum, a table of 30·cos for each whole degree 0 to 90, and a native method.
 */
package com.uu.common.geometry;

public class Geometry {

	public enum Direction {
		IN,LEFT,RIGHT,TOP,BUTTOM
	}
	
	public static final double[] cosTable = new double[91];
	static{
		for(int i=0;i<=90;i++){
			cosTable[i] = 30*Math.cos(i*Math.PI/180.0);
		}
	}
	
	public native static int[] decrypt(int data01,int data02); 
}
