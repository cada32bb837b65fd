package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start: the server stand-in, then MainActivity as the host launches it; the screen goes to
 * target/ecrane/login.png. Run alone with: mvn -B test -Dtest=Pornire
 */
public class Pornire extends TestCuServer {

    @Test
    public void pornesteAplicatiaCuServerul() throws Exception {
        pornesteAplicatia();
        assertTrue(vedere(R.id.txtConectare).isShown());
        poza("login");
    }
}
