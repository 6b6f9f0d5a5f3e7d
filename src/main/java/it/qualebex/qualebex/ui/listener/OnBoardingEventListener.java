package it.qualebex.qualebex.ui.listener;

/**
 * The onboarding screen as its pages see it.
 */
public interface OnBoardingEventListener {

    void onContinue();

    void enableNotification();

    void onSkipButton();
}
