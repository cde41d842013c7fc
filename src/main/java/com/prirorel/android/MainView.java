/*
 * Hosts the OpenGL ES 2 surface through which the native engine draws and receives input. Touches
 * are filtered into numbered native touch codes, gated by the previous action so that up, move and
 * cancel only follow a matching down. Text input and backspace are queued onto the render thread.
 * The nested chooser scores every matching EGL config and picks one. The renderer drives
 * NativeEngine.init and step, and only steps while the surface is wider than it is tall.
 */
package com.prirorel.android;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class MainView extends GLSurfaceView {
   
    /**
     * Set by the long-press callback so that the next accepted up sends code 4 before code 2;
     * cleared on every accepted up and on cancel.
     */
    boolean longPressedWasSend = false;
    int lastX = 0;
    int lastY = 0;
    int startX = 0;
    int startY = 0;
    /**
     * Fed only primary-pointer events; onLongPress reports lastX/lastY, which onTouchEvent updates
     * just before feeding each event, so the press position is the latest seen.
     */
    final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            BLLogger.i(LogTag, "Tap: Long press detected!");
            NativeEngine.onTouch(3, lastX, lastY);
            longPressedWasSend = true;
        }
    });
    /**
     * Gate for forwarding: up and cancel pass only after a down or move, and move also passes
     * after the two pinch states; starts as up so nothing but a down gets through first.
     */
    int lastAction = MotionEvent.ACTION_UP;
    
    private MainView_Renderer mRenderer;
    private GestureProcessor mGestureProcessor;

    /**
     * The context factory and config chooser are installed before setRenderer because
     * GLSurfaceView rejects them once a renderer is set.
     */
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusableInTouchMode(true);
        setEGLContextFactory(new MainView_EGLContextFactory());
        setEGLConfigChooser(new MainView_EGLConfigChooser());
        
        mRenderer = new MainView_Renderer(Consts.TARGET_FPS, this);
        setRenderer(mRenderer);
        mGestureProcessor = new GestureProcessor();
        // Static handle to the most recently constructed view; a second instance replaces the
        // first.
        self = this;
    }
    public static MainView self;
    
    /**
     * Pseudo-actions stored in lastAction to mark a pinch handled by GestureProcessor; they sit
     * outside the masked MotionEvent action values the switch tests.
     */
    final int ACTION_GESTURE_PINCH = 100;
    final int ACTION_GESTURE_PINCH_END = 101;
    
    /**
     * queueEvent runs the runnable on the GL render thread, so text reaches the native engine on
     * the same thread that calls NativeEngine.step.
     */
    public void deleteBackward() {
    	queueEvent(new Runnable() { public void run() { mRenderer.handleDeleteBackward(); }});
    }
    
    public void insertText(String pText) {
    	final String text = pText;
    	queueEvent(new Runnable() { public void run() { mRenderer.handleInsertText(text); }});
    }
    
    /**
     * eglGetError returns and clears one pending error per call, so the loop logs every queued
     * error until EGL_SUCCESS; with nothing pending it logs nothing.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            BLLogger.e(LogTag, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    public static class MainView_EGLContextFactory implements GLSurfaceView.EGLContextFactory {
        private MainView_EGLContextFactory() {}

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        	BLLogger.i(LogTag, "MainView_EGLContextFactory::createContext");
            checkEglError("Before eglCreateContext", egl);
            // Asks EGL for a client version 2 (OpenGL ES 2) context; the attribute list must end
            // with EGL_NONE.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        	BLLogger.i(LogTag, "MainView_EGLContextFactory::destroyContext");
            // The native engine is told the device is lost before eglDestroyContext runs, while
            // the context still exists.
            NativeEngine.onDeviceLost();
            egl.eglDestroyContext(display, context);
        }

        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    }

    public void onResume() {
        super.onResume();
        // Resetting to up means no up, move or cancel from before the pause is forwarded until a
        // fresh down arrives.
        lastAction = MotionEvent.ACTION_UP;
    }
    
    // Native touch codes: 0 down, 1 move, 2 up, 3 long press, 4 long press end, 5 cancel
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
    	final int pointerIndex = event.getActionIndex();
    	final int pointerId = event.getPointerId(pointerIndex);
    	
    	final int action = event.getActionMasked();    	
    	// A gesture the processor consumes is not seen by the single-pointer logic below; marking
    	// lastAction as pinch lets a following move still be forwarded.
    	if (mGestureProcessor.ProceedAllGestures(event)) {
    		lastAction = ACTION_GESTURE_PINCH;
			return true;
		}
    	
    	// Only pointer index 0 is forwarded; actions reported for any other index are swallowed
    	// but still return true.
    	if (pointerIndex != 0) {
    		return true;
    	}
    	
    	final int x = (int) event.getX(pointerIndex);
        final int y = (int) event.getY(pointerIndex);
        // Stored before gestureDetector sees the event so a long press fired from this event uses
        // these coordinates.
        lastX = x;
        lastY = y;
        gestureDetector.onTouchEvent(event);
                
        switch (action) {
        	case MotionEvent.ACTION_DOWN:
        	case MotionEvent.ACTION_POINTER_DOWN:
        		NativeEngine.onTouch(0, x, y);
            	lastAction = MotionEvent.ACTION_DOWN;
            	startX = x;
            	startY = y;
        		break;
        	case MotionEvent.ACTION_UP: 
        	case MotionEvent.ACTION_POINTER_UP: {
        		// An up with no accepted down or move before it, for example right after a pinch
        		// or a resume, is dropped.
        		if (lastAction != MotionEvent.ACTION_DOWN && lastAction != MotionEvent.ACTION_MOVE) {
    				break;
    			}
        		
        		lastAction = action;
        		// The long-press end (4) is always sent before the plain up (2) for the same
        		// position.
        		if (longPressedWasSend) {
        			NativeEngine.onTouch(4, x, y);
        		}
        		longPressedWasSend = false;
        		NativeEngine.onTouch(2, x, y);
        		break;
        	}
        	case MotionEvent.ACTION_MOVE:
        		if (lastAction != MotionEvent.ACTION_DOWN && lastAction != MotionEvent.ACTION_MOVE && lastAction != ACTION_GESTURE_PINCH && lastAction != ACTION_GESTURE_PINCH_END) {
        			break;
        		}
        		
        		// After a pinch the first move switches to pinch-end and the next move becomes a
        		// normal move, so the pinch marker clears after two moves; every accepted move
        		// still sends code 1.
        		if (lastAction == ACTION_GESTURE_PINCH) {
        			lastAction = ACTION_GESTURE_PINCH_END;
        		} else {
            		lastAction = action;
        		}
            	NativeEngine.onTouch(1, x, y);
        		break;
        	case MotionEvent.ACTION_CANCEL:
        		if (lastAction != MotionEvent.ACTION_DOWN && lastAction != MotionEvent.ACTION_MOVE) {
        			break;
        		}
        		
        		lastAction = action;
            	longPressedWasSend = false;
            	// Cancel reports the position where the touch started, not the current one.
            	NativeEngine.onTouch(5, startX, startY);
            	break;
        }   
    	
        // Always returning true keeps the whole gesture stream coming to this view, even for
        // ignored events.
        return true;
    }

    public static class MainView_EGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
    	
    	/**
    	 * Set at the start of chooseConfig; findConfigAttrib, and so ConfigParams and the summary
    	 * path of printConfigs, need them set first.
    	 */
    	EGL10      m_egl;
        EGLDisplay m_display;
        
        /**
         * When true, printConfigs dumps every listed attribute per config instead of a one-line
         * summary.
         */
        public boolean verbose_dump = false;
        
        private MainView_EGLConfigChooser() {}
        
        public static class EGLConfig_attr {
            String m_name;
            int    m_gl_code;            
            public EGLConfig_attr (String name, int code) {
                m_name = name; 
                m_gl_code = code;
            }
        }
        
        /**
         * Snapshot of the attributes used to rank a config; configNum is its index in the array
         * returned by eglChooseConfig.
         */
        public class ConfigParams {
        	int msaa;

			int configNum;
        	int bitsColor;
        	int bitsAlpha;
        	int bitsDepthStencil;
        	
        	public ConfigParams(int configNum, EGLConfig config) {
        		this.configNum = configNum;
        		this.bitsColor = findConfigAttrib(config, EGL10.EGL_BUFFER_SIZE, 0);
        		this.bitsAlpha = findConfigAttrib(config, EGL10.EGL_ALPHA_SIZE, 0);
        		this.msaa = findConfigAttrib(config, EGL10.EGL_SAMPLES, 0);
        		// Depth and stencil are ranked as one sum, e.g. 24 depth plus 8 stencil gives 32.
        		this.bitsDepthStencil = findConfigAttrib(config, EGL10.EGL_DEPTH_SIZE, 0) + findConfigAttrib(config, EGL10.EGL_STENCIL_SIZE, 0);
        	}
        	
        	/**
        	 * Compares color buffer size first: at or below 24 bits larger wins, above 24 smaller
        	 * wins; then fewer alpha bits, fewer samples and fewer depth+stencil bits win. Trace:
        	 * 24 vs 16 gives 24>16, true; 32 vs 24 gives 32<24, false; 24 vs 32 gives 24>32,
        	 * false, so between 24 and 32 whichever was met first is kept.
        	 */
        	public boolean isBetterThen(ConfigParams conf) {
				if (this.bitsColor != conf.bitsColor) {
					if (this.bitsColor <= 24) {
						return this.bitsColor > conf.bitsColor;
					}
					
					return this.bitsColor < conf.bitsColor;
				}
				
				if (this.bitsAlpha != conf.bitsAlpha) {
					return this.bitsAlpha < conf.bitsAlpha;
				}
				
				if (this.msaa != conf.msaa) {
					return this.msaa < conf.msaa;
				}
				
				if (this.bitsDepthStencil != conf.bitsDepthStencil) {
					return this.bitsDepthStencil < conf.bitsDepthStencil;
				}
				
				// Equal configs never replace each other, so the earliest in the array wins ties.
				return false;
			}
			
        }
        
        
        
        private int findConfigAttrib(EGLConfig config, int attribute, int defaultValue) {
            int[] value = new int[1];
            // Any failed query yields defaultValue, which every caller here passes as 0.
            return m_egl.eglGetConfigAttrib(m_display, config, attribute, value) ? value[0] : defaultValue;
        }

        private void printConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

            EGLConfig_attr[] egl_attrs = new EGLConfig_attr[] {
                new EGLConfig_attr("EGL_BUFFER_SIZE",      EGL10.EGL_BUFFER_SIZE),
                new EGLConfig_attr("EGL_ALPHA_SIZE",       EGL10.EGL_ALPHA_SIZE),
                new EGLConfig_attr("EGL_BLUE_SIZE",        EGL10.EGL_BLUE_SIZE),
                new EGLConfig_attr("EGL_GREEN_SIZE",       EGL10.EGL_GREEN_SIZE),
                new EGLConfig_attr("EGL_RED_SIZE",         EGL10.EGL_RED_SIZE),
                new EGLConfig_attr("EGL_DEPTH_SIZE",       EGL10.EGL_DEPTH_SIZE),
                new EGLConfig_attr("EGL_STENCIL_SIZE",     EGL10.EGL_STENCIL_SIZE),
                new EGLConfig_attr("EGL_CONFIG_CAVEAT",    EGL10.EGL_CONFIG_CAVEAT),
                new EGLConfig_attr("EGL_CONFIG_ID",        EGL10.EGL_CONFIG_ID),
                new EGLConfig_attr("EGL_LEVEL",            EGL10.EGL_LEVEL),
                new EGLConfig_attr("EGL_MAX_PBUFFER_HEIGHT", EGL10.EGL_MAX_PBUFFER_HEIGHT),
                new EGLConfig_attr("EGL_MAX_PBUFFER_PIXELS", EGL10.EGL_MAX_PBUFFER_PIXELS),
                new EGLConfig_attr("EGL_MAX_PBUFFER_WIDTH",  EGL10.EGL_MAX_PBUFFER_WIDTH),
                new EGLConfig_attr("EGL_NATIVE_RENDERABLE",  EGL10.EGL_NATIVE_RENDERABLE),
                new EGLConfig_attr("EGL_NATIVE_VISUAL_ID",   EGL10.EGL_NATIVE_VISUAL_ID),
                new EGLConfig_attr("EGL_NATIVE_VISUAL_TYPE", EGL10.EGL_NATIVE_VISUAL_TYPE),
                new EGLConfig_attr("EGL_PRESERVED_RESOURCES", 0x3030),
                new EGLConfig_attr("EGL_SAMPLES",          EGL10.EGL_SAMPLES),
                new EGLConfig_attr("EGL_SAMPLE_BUFFERS",   EGL10.EGL_SAMPLE_BUFFERS), 
                new EGLConfig_attr("EGL_SURFACE_TYPE",     EGL10.EGL_SURFACE_TYPE),
                new EGLConfig_attr("EGL_TRANSPARENT_TYPE", EGL10.EGL_TRANSPARENT_TYPE),
                new EGLConfig_attr("EGL_TRANSPARENT_RED_VALUE",  EGL10.EGL_TRANSPARENT_RED_VALUE),
                new EGLConfig_attr("EGL_TRANSPARENT_GREEN_VALUE", EGL10.EGL_TRANSPARENT_GREEN_VALUE),
                new EGLConfig_attr("EGL_TRANSPARENT_BLUE_VALUE", EGL10.EGL_TRANSPARENT_BLUE_VALUE),
                new EGLConfig_attr("EGL_BIND_TO_TEXTURE_RGB", EGL14.EGL_BIND_TO_TEXTURE_RGB), 
                new EGLConfig_attr("EGL_BIND_TO_TEXTURE_RGBA", EGL14.EGL_BIND_TO_TEXTURE_RGBA), 
                new EGLConfig_attr("EGL_MIN_SWAP_INTERVAL", EGL14.EGL_MIN_SWAP_INTERVAL),
                new EGLConfig_attr("EGL_MAX_SWAP_INTERVAL", EGL14.EGL_MAX_SWAP_INTERVAL),
                new EGLConfig_attr("EGL_LUMINANCE_SIZE", EGL10.EGL_LUMINANCE_SIZE),
                new EGLConfig_attr("EGL_ALPHA_MASK_SIZE", EGL10.EGL_ALPHA_MASK_SIZE),
                new EGLConfig_attr("EGL_COLOR_BUFFER_TYPE", EGL10.EGL_COLOR_BUFFER_TYPE),
                new EGLConfig_attr("EGL_RENDERABLE_TYPE", EGL10.EGL_RENDERABLE_TYPE),
                new EGLConfig_attr("EGL_CONFORMANT", EGL14.EGL_CONFORMANT)
            };

            int configs_length = configs.length;
            BLLogger.i(LogTag, String.format("%d configurations available.", configs_length));
            int[] value = new int[1];
            // j is the 1-based number printed for each config.
            for (int i = 0; i < configs_length; ++i) {
                int j = i + 1;
                EGLConfig config = configs[i];
                
                if (this.verbose_dump) {
                	BLLogger.i(LogTag, String.format("Configuration %d:", j));
                	for (int k = 0; k < egl_attrs.length; ++k) {
                		EGLConfig_attr egl_attr = egl_attrs[k];
                		String         name     = egl_attr.m_name;
                		int            code     = egl_attr.m_gl_code;
                		if (egl.eglGetConfigAttrib(display, config, code, value)) {
                			BLLogger.i(LogTag, String.format("  %s: %d", name, value[0]));
                		} else {
                			BLLogger.i(LogTag, "  "+name+": failed");
                			// drain pending EGL errors
                			while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
                				
                			}
                		}
                	}
               
                	// In verbose mode the summary line below is skipped for this config.
                	continue;
                }
                
                String info = String.format("%d,%d,%d", 
                		findConfigAttrib(config, EGL10.EGL_RED_SIZE,   0),
                		findConfigAttrib(config, EGL10.EGL_GREEN_SIZE, 0),
                		findConfigAttrib(config, EGL10.EGL_BLUE_SIZE,  0));
                int bitsA = findConfigAttrib(config, EGL10.EGL_ALPHA_SIZE, 0);
                if (bitsA > 0) {
                	info += "+" + bitsA;
                }
                // Example: config 3 with 8/8/8 color, 8 alpha and 32-bit buffer gives "*  3: 32
                // bit (8,8,8+8)".
                info = String.format("*%3d: %d bit (%s)", j, findConfigAttrib(config, EGL10.EGL_BUFFER_SIZE, 0), info);
                // Two spaces stand in for the missing "+alpha" part so the following columns line
                // up.
                if (bitsA == 0) {
                	info += "  ";
                }

                int bitsD = findConfigAttrib(config, EGL10.EGL_DEPTH_SIZE, 0);
                int bitsS = findConfigAttrib(config, EGL10.EGL_STENCIL_SIZE, 0);
                int msaa_bufs = findConfigAttrib(config, EGL10.EGL_SAMPLE_BUFFERS, 0);
                int msaa_cnt = findConfigAttrib(config, EGL10.EGL_SAMPLES, 0);

                // MSAA is shown when either the sample count or the sample-buffer count is
                // nonzero.
                if (msaa_cnt > 0 || msaa_bufs > 0) {
                	info += String.format(" MSAA=%dx(%d buf)", msaa_cnt, msaa_bufs);
                }else{
                	info += " MSAA=no       ";
                }
                if (bitsD > 0 || bitsS > 0) {
                	info += String.format(" depth/stencil=%2d/%d", bitsD, bitsS);
                }
                BLLogger.i(LogTag, info);
            }
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

            m_egl = egl;
            m_display = display;

            // Requires at least 4 bits each of red, green and blue and ES 2 renderability; EGL may
            // return configs with more bits.
            int[] spec = new int[] {   
            	EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, MainView.EGL_OPENGL_ES2_BIT, 
                EGL10.EGL_NONE
            };
            
            int num_config[] = new int[1];
            // First call passes no array and only reads the number of matching configs into
            // num_config.
            egl.eglChooseConfig(display, spec, null, 0, num_config);
            
            int num_configs = num_config[0];

            // With no match the exception propagates out of GLSurfaceView's setup, so no surface
            // is created.
            if (num_configs <= 0) {
                throw new IllegalArgumentException(
                        "No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[num_configs];
            // Second call fills an array sized from the first call's count.
            egl.eglChooseConfig(display, spec, configs, num_configs, num_config);
            
            // Linear scan keeping the best config so far; a candidate replaces it only if
            // isBetterThen returns true.
            ConfigParams maxParams = new ConfigParams(0, configs[0]);
            for (int i = 1; i < num_configs; ++i) {
            	ConfigParams tmp = new ConfigParams(i, configs[i]);
            	
            	if (tmp.isBetterThen(maxParams)) {
            		maxParams = tmp;
            	}
            }
            

            return configs[maxParams.configNum];
        }
    }

    public static class MainView_Renderer implements GLSurfaceView.Renderer {
    	MainView mMainView;
        public MainView_Renderer(final long fps, MainView view) {
        	this.mMainView = view;
        }
        
        public void handleDeleteBackward() {
        	// Backspace is delivered to the native side as character code 8 through the same path
        	// as typed characters.
        	NativeEngine.onCharKeyReceive(8);
    	}
        
        public void handleInsertText(String pText) {
        	// Each UTF-16 unit is sent separately, so a surrogate pair arrives as two calls and an
        	// empty string sends nothing.
        	for (int i = 0; i < pText.length(); i++) {
        		NativeEngine.onCharKeyReceive(pText.charAt(i));
        	}
        }

        public void onDrawFrame(GL10 gl) {
        	if (GameApp.mIsCrashDetected && !GameApp.mIsCrashDetected && !GameApp.mIsCrashPopupShowed) {
        		GameApp.mIsCrashPopupShowed = true;
        		NativeEngine.onCrashlyticsDidDetectCrashDuringPreviousExecution();
        	}
        	
        	// onDrawFrame runs on the GL thread, but setKeepScreenOn must run on the UI thread, so
        	// the change is posted there; every frame seen before it is applied posts another
        	// runnable.
        	final boolean keepScreenOn = GameApp.self.mKeepScreenOn;
        	if (mMainView.getKeepScreenOn() != keepScreenOn) {
        		MainActivity.mSingleton.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BLLogger.i(LogTag, "apply keepScreenOn = "+((keepScreenOn) ? "true" : "false"));
						mMainView.setKeepScreenOn(keepScreenOn);
					}
				});
        	}
        	
        	// The engine is stepped only while the surface is landscape; a step result of 0
        	// triggers NativeEngine.Shutdown.
        	if (mProperOrientation) {
	        	if (NativeEngine.step() == 0) {
	        		NativeEngine.Shutdown();
	        	}
        	}
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
        	BLLogger.i(LogTag, String.format("onSurfaceChanged(%d, %d)", width, height));
        	// Example: 1920x1080 sets the flag and calls init; 1080x1920 or a square surface
        	// clears it and skips init, which also halts stepping.
        	mProperOrientation = width > height;
        	if (mProperOrientation) {
        		NativeEngine.init(width, height);
        	}
        	
        	// Both flags are updated before the native call so the crash notice is delivered once.
        	if (GameApp.mIsCrashDetected && !GameApp.mIsCrashPopupShowed) {
        		GameApp.mIsCrashDetected = false;
        		GameApp.mIsCrashPopupShowed = true;
        		NativeEngine.onCrashlyticsDidDetectCrashDuringPreviousExecution();
        	}
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        	BLLogger.i(LogTag, "onSurfaceCreated (DeviceLost)");
        	// Each new surface means earlier GL state is gone; stepping stays off until
        	// onSurfaceChanged confirms a landscape size.
        	NativeEngine.onDeviceLost();
        	mProperOrientation = false;
        }
        
        /**
         * Written on the GL thread in onSurfaceCreated and onSurfaceChanged and read there in
         * onDrawFrame.
         */
        boolean mProperOrientation = false;
    }

    private static String LogTag = "MainView";

    /**
     * Value for EGL_RENDERABLE_TYPE in the config spec.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
}
