/*
 * When run, sets the name view to the userName held by its callback's owner.
 */
package cn.jiguang.share.weibo.a;

class UserNameUpdater implements Runnable {
	final UserNameCallback owner;

	UserNameUpdater(UserNameCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		owner.owner.nameView.setText(owner.owner.userName);
	}
}
