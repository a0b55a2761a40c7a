/*
 * Entry point for the game. It builds one GameScreen at construction, starts it and shows it each
 * time the platform calls startApp, and shuts the music down before telling the platform it has
 * finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TianShanMIDlet extends MIDlet {
	private GameScreen canvas; 

	public TianShanMIDlet(){
		canvas=new GameScreen(this);
	}

	public void startApp() throws MIDletStateChangeException{
        canvas.startGame();
        Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp(){
	}

	public void destroyApp(boolean a) throws MIDletStateChangeException{
	}

	void exitApp(){
		try{
			// Music is switched off and closed before notifyDestroyed, the call that tells the
			// platform the MIDlet has ended.
			canvas.musicOn=false;
			if(canvas.music!=null){
				canvas.music.close();
			}
			destroyApp(false);
			notifyDestroyed();
		}catch(MIDletStateChangeException ex){
		}
	}
}
