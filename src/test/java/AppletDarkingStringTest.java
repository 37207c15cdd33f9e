/*
 * Tests the applet by hosting it through a stub that serves parameters from a map, then checks its
 * DarkingString canvas by painting it into an off-screen image and comparing sets of pixels. The
 * helpers build on each other: draw renders the canvas, text turns an image into the set of pixels
 * unlike a background, centred builds the expected set, and drawn and awaitChange sample the text
 * colour over time. The last two tests drive the canvas directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**Plays the host: hands the applet its parameters and size, calls init, start and stop,
 * and reads the pixels the canvas paints**/
public class AppletDarkingStringTest {
	/**
	 * The font the canvas should use when no font or size parameter is given.
	 */
	private static final Font DEFAULT_FONT=new Font("Sans Serif",Font.BOLD|Font.ITALIC,16);

	private static AppletDarkingString host(String... params){
		final Map<String,String> m=new HashMap<String,String>();
		// Parameters come as name, value pairs, so an odd count makes params[i+1] run past the end
		// and throw.
		for(int i=0;i<params.length;i+=2){
			m.put(params[i],params[i+1]);
		}
		AppletDarkingString a=new AppletDarkingString();
		a.setStub(new AppletStub(){
			public String getParameter(String name){return m.get(name);}
			public boolean isActive(){return true;}
			public URL getDocumentBase(){return null;}
			public URL getCodeBase(){return null;}
			public AppletContext getAppletContext(){return null;}
			public void appletResize(int w,int h){}
		});
		// The expected images are built for a 400 by 100 area, so this size must match the sizes
		// passed to centred.
		a.setSize(400,100);
		a.init();
		a.start();
		return a;
	}

	/**What the host shows: the background, then paint with the canvas's own font**/
	private static BufferedImage draw(DarkingString ds){
		BufferedImage img=new BufferedImage(ds.getWidth(),ds.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics g=img.getGraphics();
		g.setColor(ds.getBackground());
		g.fillRect(0,0,img.getWidth(),img.getHeight());
		g.setFont(ds.getFont());
		ds.paint(g);
		return img;
	}

	/**The pixels that differ from the background**/
	private static BitSet text(BufferedImage img,Color bk){
		BitSet b=new BitSet();
		// Pixels are numbered row by row, so with width 400, index 401 is x 1, y 1.
		for(int i=0;i<img.getWidth()*img.getHeight();i++){
			b.set(i,img.getRGB(i%img.getWidth(),i/img.getWidth())!=bk.getRGB());
		}
		return b;
	}

	/**The pixels of s in font f, centred in a w*h area**/
	private static BitSet centred(String s,Font f,int w,int h){
		BufferedImage img=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		Graphics g=img.getGraphics();
		FontMetrics fm=g.getFontMetrics(f);
		g.setFont(f);
		g.setColor(Color.WHITE);
		// The x offset centres the string width, e.g. (400-200)/2 = 100; the baseline adds the max
		// ascent to the top of a vertically centred line box.
		g.drawString(s,(w-fm.stringWidth(s))/2,(h-fm.getHeight())/2+fm.getMaxAscent());
		// A new TYPE_INT_RGB image starts all black, and the string is drawn in white, so black
		// serves as the background.
		return text(img,Color.BLACK);
	}

	/**The colour the text is drawn in now**/
	private static Color drawn(DarkingString ds){
		BufferedImage img=draw(ds);
		// If no pixel differs from the background, i is -1 and getRGB throws.
		int i=text(img,ds.getBackground()).nextSetBit(0);
		return new Color(img.getRGB(i%img.getWidth(),i/img.getWidth()));
	}

	/**Waits up to 5 s for the drawn colour to leave c**/
	private static Color awaitChange(DarkingString ds,Color c) throws InterruptedException{
		// 500 polls of 10 ms give the 5 s limit.
		for(int i=0;i<500&&c.equals(drawn(ds));i++){
			Thread.sleep(10);
		}
		return drawn(ds);
	}

	@Test
	public void showsTheDefaultStringFadingFromWhiteToBlack() throws Exception{
		DarkingString ds=(DarkingString)host().getComponent(0);
		assertEquals(Color.BLACK,ds.getBackground());
		assertEquals(centred("This is a default string!",DEFAULT_FONT,400,100),text(draw(ds),Color.BLACK));
		Color c=awaitChange(ds,Color.WHITE);
		// Equal channels below 255 show a grey that has left white on its way to black.
		assertTrue(c.toString(),c.getRed()==c.getGreen()&&c.getGreen()==c.getBlue()&&c.getRed()<255);
	}

	@Test
	public void parametersReachTheCanvas(){
		DarkingString ds=(DarkingString)host("str","Hello","size","30","font","Serif",
				"bkcolor","FF8000","scolor","0000FF").getComponent(0);
		assertEquals(new Color(255,128,0),ds.getBackground());
		assertEquals(Color.BLUE,ds.getForeground());
		assertEquals(centred("Hello",new Font("Serif",Font.BOLD|Font.ITALIC,30),400,100),text(draw(ds),ds.getBackground()));
	}

	@Test
	public void stopPausesTheFadeAndStartResumesIt() throws Exception{
		AppletDarkingString a=host();
		DarkingString ds=(DarkingString)a.getComponent(0);
		a.stop();
		// The wait lets any step already under way finish before the first sample.
		Thread.sleep(200);
		Color c=drawn(ds);
		Thread.sleep(500);
		assertEquals(c,drawn(ds));
		a.start();
		assertNotEquals(c,awaitChange(ds,c));
	}

	@Test
	public void theFadeEndsWhenTheHostInterruptsTheAppletsThreadsOnUnload() throws Exception{
		// Threads started inside h join group g, so interrupting g reaches both applets' threads.
		ThreadGroup g=new ThreadGroup("applet");
		Thread h=new Thread(g,new Runnable(){
			public void run(){
				host().stop();// its thread waits
				host();// its thread sleeps between steps
			}
		});
		h.start();
		h.join();
		Thread.sleep(200);
		g.interrupt();
		// Waits up to 5 s for every thread in the group to exit.
		for(int i=0;i<500&&g.activeCount()>0;i++){
			Thread.sleep(10);
		}
		assertEquals(0,g.activeCount());
	}

	@Test(expected=NumberFormatException.class)
	public void aColourThatIsNotHexIsRefused(){
		host("bkcolor","black");
	}

	// The rules of the canvas that the fade rests on

	@Test
	public void darkerStepsTowardTheBackgroundThenStartsOverFromTheForeground(){
		DarkingString ds=new DarkingString("Text",DEFAULT_FONT);
		ds.setBackground(new Color(100,100,100));
		// red is 20 below, green within 10, blue 20 above
		assertEquals(new Color(90,105,110),ds.darker(new Color(80,105,120)));
		// With every channel within 10 of the background, the colour goes back to the default
		// white foreground.
		assertEquals(Color.WHITE,ds.darker(new Color(91,109,100)));
	}

	@Test
	public void newColoursRestartTheFadeFromTheForeground() throws Exception{
		DarkingString ds=new DarkingString("Text",DEFAULT_FONT);
		ds.setSize(200,50);
		// The sleep lets the fade move off white before it is stopped.
		Thread.sleep(200);
		ds.stopString();
		Thread.sleep(200);
		assertNotEquals(Color.WHITE,drawn(ds));
		ds.setBackground(Color.BLUE);
		assertEquals(Color.WHITE,drawn(ds));
		ds.setForeground(Color.RED);
		assertEquals(Color.RED,drawn(ds));
	}
}
