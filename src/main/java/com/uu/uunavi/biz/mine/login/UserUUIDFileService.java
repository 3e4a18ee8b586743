/*
 * Lazily builds one instance with double-checked locking on a volatile field. getUuid is
 * synchronized so only one thread at a time runs the dao's lazy uuid load.
 */
package com.uu.uunavi.biz.mine.login;

public class UserUUIDFileService {
	private UserUUIDFileDao dao;
	
	private static volatile UserUUIDFileService instance;
	
	public UserUUIDFileService(){
		dao = new UserUUIDFileDao();
	}
	
	public static UserUUIDFileService getInstance(){
		if(instance==null){
			synchronized (UserUUIDFileService.class) {
				if(instance==null){
					instance = new UserUUIDFileService();
				}
			}
		}
		return instance;
	}
	
	public final synchronized String getUuid(){
		return dao.getUuid();
	}
}
