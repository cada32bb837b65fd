package shared.enums;

/**
 * Short codes for buttons in the feedback dialogs; the values 0 to 7 are all distinct.
 */
public class feedbackRaspunsuri {


    /**
     * First-level ENJOYING answers; the follow-up dialogs use codes 3 to 7.
     */
    public final static short butonEnjoyngYes = 2;
    public final static short butonEnjoyngNotReally = 1;

    /**
     * Zero is kept apart from every button code.
     */
    public final static short butonFeedbackUnspecified = 0;
    /**
     * Răspunsurile pentru butonul de "No Thanks" din dialogul de la ENJOYING/YES
     */
    public final static short butonEnjoyngYesRating_NoThanks = 5;

    /**
     * Răspunsurile pentru butonul de "OK, SURE" din dialogul de la ENJOYING/YES
     */
    public final static short butonEnjoyngYesRating_OkSure = 6;


    /**
     * Răspunsurile pentru butonul de "No Thanks" din dialogul de Feedback de la ENJOYING/NOT-REALLY
     */
    public final static short butonEnjoyngNotReallyFeedback_NoThanks = 3;

    /**
     * Răspunsurile pentru butonul de "OK, SURE" din dialogul de Feedback de la ENJOYING/NOT-REALLY
     */
    public final static short butonEnjoyngNotReallyFeedback_OkSure = 4;

    /**
     * Răspunsurile pentru butonul de "OK, SURE" din dialogul de Feedback de la ENJOYING/NOT-REALLY,
     * însoțite de text
     */
    public final static short butonEnjoyngNotReallyFeedback_OkSure_WithText = 7;
}
