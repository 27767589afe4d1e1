package com.lanbevex.mu;

/**
 * The calls the Unity side makes on the game activity.
 */
public interface ISDK {
	void Init();

	void Login();

	void Exit();

	void Pay(String payInfo);

	void PopupDialog(String data);

	void ShieldPush(String isShield);
}
