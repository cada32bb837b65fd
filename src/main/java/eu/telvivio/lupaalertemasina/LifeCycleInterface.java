package eu.telvivio.lupaalertemasina;

/**
 * Defini metodele ce trebuiesc implementate daca vrei sa stii când aplicația a intrat în front sau background
 */
public interface LifeCycleInterface
{
    /**
     * Aruncata când app intr in BackGround
     */
    void onBackground();

    /**
     * Aruncata când app intr in ForeGround
     */
    void onForeground();
}
