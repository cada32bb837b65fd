package eu.telvivio.lupaalertemasina;

/**
 * Interfata utila pentru a asculta când se rotește device-ul.
 */
public interface orientationChangedInterface
{
    /**
     * Metoda care trebuie implementata, primeste noua orientare.
     */
    public void orientationChanged(int orientation);
}
