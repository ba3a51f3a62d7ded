/*
 * On release, checks the account and password fields of the owning LoginScreen. Empty or short
 * input gets a message; otherwise it hides the overlay and starts performLogin.
 */
package com.peldalor.games.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.peldalor.games.assets.GameAssets;

final class LoginButtonListener extends InputListener {
    final LoginScreen owner;

    LoginButtonListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        GameAssets.playSound(3);
        // Both texts must be non-null and non-empty; otherwise control falls to the final message.
        if(this.owner.accountField.getText() != null && this.owner.passwordField.getText() != null && this.owner.accountField.getText().length() != 0 && this.owner.passwordField.getText().length() != 0) {
            // Either field under 6 characters, e.g. a 5-character password, stops here with a
            // message and no login.
            if(this.owner.accountField.getText().length() < 6 || this.owner.passwordField.getText().length() < 6) {
                this.owner.showMessage("用户名密码不能少于6位");
                return;
            }

            this.owner.showMessage("正在登录...");
            this.owner.overlayVisible = false;
            LoginScreen.performLogin(this.owner);
            return;
        }

        this.owner.showMessage("请输入用户名或密码");
    }
}
