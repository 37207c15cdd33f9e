/*
 * Draws one string centered on a canvas, and a daemon thread moves its color one step toward the
 * background every 50 ms, jumping back to the foreground once it gets close, so the text fades
 * over and over. The thread starts in the constructor and runs at once. stopString sets a flag
 * that the thread checks before each step, and startString clears the flag and wakes the waiting
 * thread. Each color step and the color and size setters synchronize on the canvas; these setters
 * reset the current color or the text position.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**静态文本字符串，以一定时间间隔渐变暗**/
public class DarkingString extends Canvas implements Runnable{
	private int x;
	private int y;//要显示的文本串的位置
	private Color c;//当前颜色
	private boolean stopThread;
	private final String s;
	private final Font f;
	private final Thread t;
	private final static int DEL=50;
	private final static int STEP=10;//延时和步进长度

	public DarkingString(String s,Font f){
		super();
		this.s=s;
		this.f=f;
		x=(this.getSize().width-this.getFontMetrics(f).stringWidth(s))/2;
		y=(this.getSize().height-this.getFontMetrics(f).getHeight())/2
				+this.getFontMetrics(f).getMaxAscent();//让文本串居中显示
		super.setBackground(Color.black);
		super.setForeground(Color.white);//使用黑白配设置背景前景
		// The super setters skip this class's overrides, so the current color is set here
		// directly.
		c=super.getForeground();//设置当前颜色
		super.setFont(f);
		//最后，创建并启动处理变暗过程的线程（以DEL为间隔）
		t=new Thread(this);
		t.setDaemon(true);
		t.setPriority(Thread.NORM_PRIORITY);//正常优先级
		stopThread=false;
		t.start();
	}

	/**指定颜色的渐暗颜色（向背景色靠近一个步进；已接近背景色时回到前景色）**/
	public Color darker(Color color){
		Color bc=this.getBackground();
		//新颜色分量
		int dr=0;
		int dg=0;
		int db=0;

		//检查差值是否低于STEP
		if(Math.abs(bc.getRed()-color.getRed())<STEP){
			dr=color.getRed();
		}else{//PS:此处的逻辑稍稍有一点绕和不合理~~
			if(bc.getRed()<color.getRed()){
				dr=color.getRed()-STEP;
			}else{
				dr=color.getRed()+STEP;
			}
		}
		//同上
		if(Math.abs(bc.getGreen()-color.getGreen())<STEP){
			dg=color.getGreen();
		}else{
			if(bc.getGreen()<color.getGreen()){
				dg=color.getGreen()-STEP;
			}else{
				dg=color.getGreen()+STEP;
			}
		}
		//同上
		if(Math.abs(bc.getBlue()-color.getBlue())<STEP){
			db=color.getBlue();
		}else{
			if(bc.getBlue()<color.getBlue()){
				db=color.getBlue()-STEP;
			}else{
				db=color.getBlue()+STEP;
			}
		}
		if(dr==color.getRed()&&dg==color.getGreen()&&db==color.getBlue()){//实际距离低于步进
			return this.getForeground();
		}else{
			return new Color(dr,dg,db);
		}
	}

	//渲染字串
	@Override
	public void paint(Graphics g) {
		g.setColor(this.c);
		g.drawString(this.s,this.x,this.y);
	}

	public void run() {
		while(true){
			synchronized(this){
				// The thread waits here while holding the monitor, and only startString's notify
				// wakes it, or the host's interrupt, which ends it.
				if(stopThread){//挂起
					try{
						this.wait();
					}catch(InterruptedException e){
						return;//宿主卸载Applet时中断线程，线程结束
					}
				}
				c=darker(c);
				repaint();
			}
			//DEL时间间隔
			try{
				Thread.sleep(DarkingString.DEL);
			}catch(InterruptedException e){
				return;//同上
			}
		}
	}

	//What happens when invoking setBackground is to change the 'c' variable
	@Override
	public synchronized void setBackground(Color arg0) {
		super.setBackground(arg0);

		// Changing the background restarts the fade from the foreground color.
		c=this.getForeground();
	}

	//The font is invariant
	@Override
	public void setFont(Font arg0) {
	}

	@Override
	public synchronized void setForeground(Color arg0) {
		super.setForeground(arg0);

		c=this.getForeground();//刷新当前前景设置
	}

	@Override
	public synchronized void setSize(int arg0, int arg1) {
		super.setSize(arg0,arg1);

		// Recomputes the centered position for the new size; a string wider than the canvas gives
		// a negative x.
		x=(this.getSize().width-this.getFontMetrics(f).stringWidth(s))/2;
		y=(this.getSize().height-this.getFontMetrics(f).getHeight())/2
				+this.getFontMetrics(f).getMaxAscent();
	}

	@Override
	public void setSize(final Dimension arg0) {
		setSize(arg0.width,arg0.height);
	}

	/**启动播放**/
	public synchronized void startString(){
		if(stopThread){
			stopThread=false;
			notify();
		}
	}

	/**停止播放**/
	public synchronized void stopString(){
		// The thread sees the flag only at its next step, so one more color step may still be
		// drawn.
		if(!stopThread){
			stopThread=true;
		}
	}

}
