package eu.telvivio.lupaalertemasina.Map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.util.GeoPoint;

import shared.Modul;

/**
 * Cerc animat desenat pe hartă: arcul se umple cadru cu cadru, iar la final se anunță delegatul prin cercCompleted și cercul se scoate din ecran.
 */
public class LupaMapCercHarta extends RelativeLayout
{
	/**
	 * Notified once, on the main thread, when the arc reaches gradeinCerc. It may stay null.
	 */
	public LupaMapCercInterface delegate;
	
	/**
	 * Side of the square view in pixels, converted from 150 dp.
	 */
	public int sizeOf = (int) Modul.DPtoPX(150);
	
	public GeoPoint punctPeharta;                            //se salveaza parametrul punctPeHarta

	private Timer timer;
	private RectF dreptunghi;
	private Paint paint;
	private Paint paintS;
	private double secunde = 3;
	private double FPS = 60;
	
	/** Unghiul desenat pana acum si cu cat creste el la fiecare cadru. */
	private double tick=0, intervalPx=0;
	private int nrCadre;
	
	/**
	 * Stop angle. It is above 360, so the full circle stays on screen for a few ticks before
	 * completion.
	 */
	private int gradeinCerc=380;
	
	private boolean canceled = false;

	// Pentru gestionarea QuickAction la foldable
	private Point startingPoint;
	private Point adjustedPoint;
	
	// Forțează modul foldable
	private boolean forceFoldableMode = false;

	public LupaMapCercHarta(Context context)
	{
		super(context);
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(127, 0, 128, 255));
		
		paintS = new Paint();
		paintS.setStyle(Paint.Style.STROKE);
		paintS.setColor(Color.argb(250, 0, 128, 255));
		paintS.setStrokeWidth(Modul.PXtoDP(5));
		
		setBackgroundColor(Color.TRANSPARENT);
		setLayoutParams(new LayoutParams(sizeOf, sizeOf));
		
		// With secunde 3 and FPS 60 this gives 3 * 60 = 180 frames, so intervalPx = 360 / 180 = 2
		// degrees per tick.
		nrCadre = (int) Math.ceil( secunde * FPS );
		intervalPx = (360d) / (double)nrCadre; //gradele cu care avanseaza arcul la fiecare cadru
		
		// Inset by half the stroke width so the outline is not clipped at the view's edges.
		dreptunghi = new RectF( Modul.PXtoDP(5)/2f, Modul.PXtoDP(5)/2f, sizeOf - Modul.PXtoDP(5)/2f, sizeOf - Modul.PXtoDP(5)/2f);
		
		final TimerTask task = new TimerTask()
		{
			@Override
			public void run(){ timerTick();  }
		};
		// Non-daemon timer thread. It runs until it is cancelled, either on completion or through
		// cancel().
		timer = new Timer("Timer desen", false);
		// The period is (long)(1000 / 60) = 16 ms. Reaching 380 degrees takes 380 / 2 = 190 ticks,
		// about 3 s.
		timer.schedule(task, 0, (long)( (1000d) /FPS));
	}
	
	public void cancel()
	{
		// Sets canceled so that timer ticks which still fire return before posting.
		timer.cancel();timer.purge();
		if(getParent()!=null) ( (RelativeLayout)(getParent()) ).removeView(this);
		canceled = true;
	}
	
	private void timerTick()
	{
		if( canceled ) return;
		// tick, invalidate and removeView are only touched on the main thread; the timer thread
		// just posts.
		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
			public void run() {
				if( canceled ) return;
				tick+=intervalPx;
				invalidate();
				
				if( tick >= gradeinCerc )
				{
					// Stop the timer first so no further ticks are scheduled after completion.
					canceled = true;
					timer.cancel();timer.purge();
					// The delegate runs before the view is removed. It receives punctPeharta,
					// which is null unless the caller set it.
					if( delegate!=null ) delegate.cercCompleted(punctPeharta);
					if (getParent() != null)
					((RelativeLayout) (getParent())).removeView(LupaMapCercHarta.this);
				}
				
			}});
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The arc starts at 12 o'clock and sweeps clockwise as a pie wedge, translucent fill first
		// and then the opaque outline on top. A sweep of 360 or more draws the whole circle.
		canvas.drawArc(dreptunghi,-90f, (float)tick, true, paint);
		canvas.drawArc(dreptunghi,-90f, (float)tick, true, paintS);
	}

	/**
	 * Seteaza coordonatele cercului pe ecran.
	 * Desenează cercul la coordonatele originale (punctate), afișează rezultatul efectiv,
	 * dar salvează și coordonatele ajustate pentru funcționalitatea QuickAction.
	 * @param X coordonata X originală
	 * @param Y coordonata Y originală
	 */
	public void setCoords(int X, int Y)
	{
		// The circle itself is always placed at X,Y. Only the point kept for QuickAction may be
		// adjusted.
		Log.e("LupaMapCerc", "=== SET COORDS DEBUG ===");
		Log.e("LupaMapCerc", "Original coordinates: " + X + "," + Y);
		// Verifică Multi-Window și foldable
		boolean isMultiWindow = isInMultiWindowMode();
		boolean isFoldable = isFoldableMode();
		Rect availableBounds = getAvailableScreenBounds();
		
		Log.e("LupaMapCerc", "Is multi-window: " + isMultiWindow);
		Log.e("LupaMapCerc", "Is foldable mode: " + isFoldable);
		Log.e("LupaMapCerc", "Available bounds: " + availableBounds.toString());
		
		// Desenează cercul pe pozitia originală (punctată)
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)getLayoutParams();
		if (par == null)
			par = new LayoutParams(getContext(), null);
		
		// The margins put the view's centre on X,Y. For example, with sizeOf 300, X 400 gives a
		// left margin of 250.
		par.setMargins(X - sizeOf / 2, Y - sizeOf / 2, 0, 0);
		setLayoutParams(par);
		
		// Salvează punctul original
		startingPoint = new Point(X, Y);
		
		// Verifică dacă este foldable mode și calculează coordonatele ajustate
		if (isMultiWindow || isFoldable) {
			// The foldable branch works in absolute coordinates, adding the bounds' left and top
			// to X,Y. A point outside the bounds is moved 50 px inside. Otherwise, a point within
			// 100 px of an edge is moved to 100 px inside. Example: left 800 and X 30 give 830,
			// which is within 100 px, so it becomes 900.
			boolean wasAdjusted = false;
			int adjustedX = X;
			int adjustedY = Y;
			
			// Pentru foldable, limitează la 50px de la marginea ecranului
			if (isFoldable) {
				// Convertește coordonatele relative la absolute pentru QuickAction
				int absoluteX = availableBounds.left + X;
				int absoluteY = availableBounds.top + Y;
				
				Log.e("LupaMapCerc", "Input relative coords: " + X + "," + Y);
				Log.e("LupaMapCerc", "Input absolute coords: " + absoluteX + "," + absoluteY);
				Log.e("LupaMapCerc", "Available bounds (absolute): " + availableBounds.toString());
				
				// Limitează folosind coordonatele absolute
				if (absoluteX < availableBounds.left) {
					adjustedX = availableBounds.left + 50;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction too far left, moved to absolute: " + adjustedX);
				} else if (absoluteX > availableBounds.right) {
					adjustedX = availableBounds.right - 50;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction too far right, moved to absolute: " + adjustedX);
				} else {
					adjustedX = absoluteX; // Păstrează coordonata absolută
				}
				
				if (absoluteY < availableBounds.top) {
					adjustedY = availableBounds.top + 50;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction too far up, moved to absolute: " + adjustedY);
				} else if (absoluteY > availableBounds.bottom) {
					adjustedY = availableBounds.bottom - 50;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction too far down, moved to absolute: " + adjustedY);
				} else {
					adjustedY = absoluteY; // Păstrează coordonata absolută
				}
				
				// Verifică în zonele problematice (foarte aproape de margini)
				if (!wasAdjusted) {
					// Runs only when neither axis was moved by the outer clamp above.
					if (absoluteX <= availableBounds.left + 100) {
						adjustedX = availableBounds.left + 100;
						wasAdjusted = true;
						Log.e("LupaMapCerc", "QuickAction too close to left edge, moved to absolute: " + adjustedX);
					} else if (absoluteX >= availableBounds.right - 100) {
						adjustedX = availableBounds.right - 100;
						wasAdjusted = true;
						Log.e("LupaMapCerc", "QuickAction too close to right edge, moved to absolute: " + adjustedX);
					}
					
					if (absoluteY <= availableBounds.top + 100) {
						adjustedY = availableBounds.top + 100;
						wasAdjusted = true;
						Log.e("LupaMapCerc", "QuickAction too close to top edge, moved to absolute: " + adjustedY);
					} else if (absoluteY >= availableBounds.bottom - 100) {
						adjustedY = availableBounds.bottom - 100;
						wasAdjusted = true;
						Log.e("LupaMapCerc", "QuickAction too close to bottom edge, moved to absolute: " + adjustedY);
					}
				}
				
				Log.e("LupaMapCerc", "Final absolute adjusted coords: " + adjustedX + "," + adjustedY);
			} else {
				// Pentru multi-window, păstrează cercul întreg în fereastră
				if (X < availableBounds.left + sizeOf/2) {
					adjustedX = availableBounds.left + sizeOf/2 + 10;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction adjusted X (too left): " + adjustedX);
				} else if (X > availableBounds.right - sizeOf/2) {
					adjustedX = availableBounds.right - sizeOf/2 - 10;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction adjusted X (too right): " + adjustedX);
				}
				
				if (Y < availableBounds.top + sizeOf/2) {
					adjustedY = availableBounds.top + sizeOf/2 + 10;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction adjusted Y (too top): " + adjustedY);
				} else if (Y > availableBounds.bottom - sizeOf/2) {
					adjustedY = availableBounds.bottom - sizeOf/2 - 10;
					wasAdjusted = true;
					Log.e("LupaMapCerc", "QuickAction adjusted Y (too bottom): " + adjustedY);
				}
			}
			
			// Salvează coordonatele ajustate pentru QuickAction (dacă sunt diferite)
			if (wasAdjusted || isFoldable) {
				// In foldable mode the point is stored even when unchanged, so there it always
				// holds absolute coordinates.
				adjustedPoint = new Point(adjustedX, adjustedY);
				Log.e("LupaMapCerc", "QuickAction final adjustment: " + X + "," + Y + " -> " + adjustedX + "," + adjustedY);
			} else {
				// null makes getAdjustedPoint return startingPoint.
				adjustedPoint = null; // Nu este nevoie de ajustare
				Log.e("LupaMapCerc", "QuickAction coordinates OK, no adjustment needed");
			}
		} else {
			// Nu este foldable - folosește coordonatele originale
			adjustedPoint = null;
		}
		
		Log.e("LupaMapCerc", "Circle positioned at original coordinates: " + X + "," + Y);
		Log.e("LupaMapCerc", "Starting point set: " + startingPoint.x + "," + startingPoint.y);
		Log.e("LupaMapCerc", "QuickAction adjusted point: " + (adjustedPoint != null ? adjustedPoint.x + "," + adjustedPoint.y : "same as original"));
		Log.e("LupaMapCerc", "=== END SET COORDS DEBUG ===");
	}

	/**
	 * Verifică dacă un punct este prea departe de punctul de start
	 * @param point punctul de verificat
	 * @return true dacă distanța depășește threshold-ul
	 */
	public boolean tooFarAway(Point point) {
		// Requires setCoords to have run first, since startingPoint is null until then. The
		// threshold is 10 dp in pixels, measured as straight-line distance.
		double threshold = Modul.DPtoPX(10);
		double distance = Math.sqrt((point.x - startingPoint.x) * (point.x - startingPoint.x) +
								   (point.y - startingPoint.y) * (point.y - startingPoint.y));
		return distance > threshold;
	}

	/**
	 * Returnează punctul pentru QuickAction (ajustat pentru foldable dacă este necesar)
	 * @return punctul pentru QuickAction
	 */
	public Point getAdjustedPoint() {
		// Before any setCoords call both fields are null, so this returns null.
		return adjustedPoint != null ? adjustedPoint : startingPoint;
	}

	/**
	 * Returnează punctul original de start
	 * @return punctul original
	 */
	public Point getStartingPoint() {
		return startingPoint;
	}

	/**
	 * Verifică dacă coordonatele au fost ajustate pentru foldable
	 * @return true dacă coordonatele sunt ajustate
	 */
	public boolean hasAdjustedCoordinates() {
		return adjustedPoint != null;
	}

	/**
	 * Verifică dacă aplicația rulează în mod Multi-Window
	 * @return true dacă este în Multi-Window mode
	 */
	private boolean isInMultiWindowMode() {
		// Reports multi-window only on API 24+ and only when the view's context is an Activity;
		// otherwise it returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Context context = getContext();
			if (context instanceof Activity) {
				return ((Activity) context).isInMultiWindowMode();
			}
		}
		return false;
	}

	/**
	 * Verifică dacă dispozitivul se află în mod foldable (modul hibrid)
	 * Detectează când fereastra aplicației nu acoperă tot ecranul fizic
	 * @return true dacă este în mod foldable
	 */
	private boolean isFoldableMode() {
		// Modul foldable forțat
		if (forceFoldableMode) {
			return true;
		}
		
		// Verifică mai întâi dacă este in Multi-Window mode oficial
		if (isInMultiWindowMode()) {
			Log.e("LupaMapCerc", "Foldable detected: official multi-window mode");
			// Any multi-window mode also counts as foldable, so isFoldableMode is true whenever
			// isInMultiWindowMode is.
			return true;
		}

		// Verifică dimensiunile ferestrei vs dimensiunile ecranului fizic
		Rect windowRect = new Rect();
		getRootView().getWindowVisibleDisplayFrame(windowRect);
		
		Point screenSize = getScreenDimensions();

		// Calculează procentul din ecran pe care îl ocupă fereastra
		float widthRatio = (float) windowRect.width() / (float) screenSize.x;
		// This is float division. A zero screen size gives Infinity or NaN rather than an
		// exception, and the width check below is then false.
		float heightRatio = (float) windowRect.height() / (float) screenSize.y;
		
		Log.e("LupaMapCerc", "Window size ratio: " + widthRatio + "x" + heightRatio);
		Log.e("LupaMapCerc", "Window bounds: " + windowRect.toString());
		Log.e("LupaMapCerc", "Screen size: " + screenSize.x + "x" + screenSize.y);
		
		// Pentru foldable, verifică dacă fereastra este semnificativ mai mică decât ecranul
		// dar nu este Multi-Window mode oficial
		boolean isReducedSize = widthRatio < 0.7f; // Fereastra este cu 30% mai mică
		// Both conditions must hold. A 1000 px window at left 1200 on a 2200 px screen gives ratio
		// 0.45 and offset 1200, so it counts as foldable; a full-width window does not.
		boolean hasPositionOffset = windowRect.left > 50; // Fereastra este deplasată față de marginea stângă
		
		// Nu considera fullscreen normal ca foldable
		boolean isFoldable = isReducedSize && hasPositionOffset;
		
		Log.e("LupaMapCerc", "Width reduction < 70%: " + isReducedSize);
		Log.e("LupaMapCerc", "Left offset > 50px: " + (windowRect.left > 50));
		Log.e("LupaMapCerc", "Top offset > 100px: " + (windowRect.top > 100));
		Log.e("LupaMapCerc", "Calculated foldable mode: " + isFoldable);
		
		return isFoldable;
	}

	/**
	 * Permite setarea programatică a modului foldable
	 * @param forceFoldable true pentru a forța modul foldable
	 */
	public void setForceFoldableMode(boolean forceFoldable) {
		this.forceFoldableMode = forceFoldable;
	}

	/**
	 * Obține dimensiunile disponibile ale ecranului (ținând cont de Multi-Window și foldable)
	 * @return Rect cu limitele disponibile
	 */
	private Rect getAvailableScreenBounds() {
		Rect bounds = new Rect();
		
		// Below API 24 the full screen is used, even when isFoldableMode reports true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (isInMultiWindowMode() || isFoldableMode())) {
			// Pentru Multi-Window sau Foldable, obține dimensiunile reale ale ferestrei
			View rootView = getRootView();
			// The visible display frame excludes areas covered by system decorations such as the
			// status bar.
			rootView.getWindowVisibleDisplayFrame(bounds);
		} else {
			// Pentru mod normal, folosește dimensiunile complete ale ecranului
			Point screenSize = getScreenDimensions();
			bounds.set(0, 0, screenSize.x, screenSize.y);
		}
		
		return bounds;
	}

	/**
	 * Obține dimensiunile ecranului compatibile cu toate versiunile Android
	 * @return Point cu lățimea și înălțimea ecranului
	 */
	private Point getScreenDimensions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return getScreenDimensionsModern();
		} else {
			return getScreenDimensionsLegacy();
		}
	}

	/**
	 * Implementare modernă pentru API 30+ (Android 11+)
	 * @return Point cu lățimea și înălțimea ecranului
	 */
	private Point getScreenDimensionsModern() {
		Point screenSize = new Point();
		Context context = getContext();
		
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// getMaximumWindowMetrics gives the bounds of the whole display, as the legacy real
			// size does, not only this activity's window.
			WindowMetrics metrics = activity.getWindowManager().getMaximumWindowMetrics();
			Rect bounds = metrics.getBounds();
			screenSize.x = bounds.width();
			screenSize.y = bounds.height();
		} else {
			// Fallback pentru cazuri când contextul nu este Activity
			return getScreenDimensionsLegacy();
		}
		
		return screenSize;
	}

	/**
	 * Implementare legacy pentru versiunile vechi de Android (< API 30)
	 * @return Point cu lățimea și înălțimea ecranului
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	private Point getScreenDimensionsLegacy() {
		Point screenSize = new Point();
		Context context = getContext();
		
		// Without a context or a WindowManager the result stays 0,0.
		if (context != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				// getRealMetrics includes the areas taken by system bars.
				display.getRealMetrics(displayMetrics);
				screenSize.x = displayMetrics.widthPixels;
				screenSize.y = displayMetrics.heightPixels;
			}
		}
		
		return screenSize;
	}
}
