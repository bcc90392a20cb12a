/*
 * A single call that dismisses a popup; each implementation decides how hiding happens.
 */
package popups;

/**
 * A popup that can be hidden.
 */
public interface ShadowDialogHolder {
	void hide();
}
