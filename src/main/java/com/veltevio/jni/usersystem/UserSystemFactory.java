/*
 * Instantiates the adapter by reflection, using a fixed class name and its no-arg constructor; on
 * any failure it prints the trace and returns null.
 */
package com.veltevio.jni.usersystem;

/**
 * 用于创建 system 实例的工厂类
 * 
 * */
public class UserSystemFactory implements UserSystemConfig {
	public static final String USERSYSTEM_IMPLEMENT_CLASS_NAME = "com.veltevio.jni.usersystem.implement.UserSystem";
	
	static public UserSystemBase create() {
		UserSystemBase instance = null;

		try {
			instance = (UserSystemBase) Class.forName(USERSYSTEM_IMPLEMENT_CLASS_NAME).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instance;
	}
}
