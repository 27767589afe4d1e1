package com.lanbevex.mu;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the game object that receives the SDK's callbacks in Unity.
 */
public class U3DInterface {
	// The game object in the Unity scene that holds the SDK callbacks.
	public static final String GAME_OBJECT = "SDKManager";

	public static void SendMessage(String type, String data) {
		Call(type, data);
	}

	// A null payload reaches Unity as an empty string.
	public static void Call(String method, String data) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, data == null ? "" : data);
	}
}
