/*
 * Reads optional applet parameters for the text, font size, font name and hex background and text
 * colors, builds a fading text canvas from them and fills the applet with it. The applet's start
 * and stop resume and pause the fading.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

/**Applet 调用该类中的DarkingString（扩展自Canvas）使之显示一个静态文本字符串，并以一定速率内渐变暗
 * 外部可以通过传递"str","size","font","bkcolor"和"scolor"参数设置待显示的文本串，字体大小，字体名称
 * 背景颜色以及文本串颜色
 * （这5个参数均为可选项）
 */
public class AppletDarkingString extends Applet {
	private DarkingString ds;

	@Override
	public void init() {
		// 字符串
		String str;//待显示字符串
		if(null==getParameter("str")){
			str="This is a default string!";
		}else{
			str=getParameter("str");
		}

		//字号(默认为16)
		int size;
		if(null==getParameter("size")){
			size=16;
		}else{
			// A non-numeric value makes parseInt throw NumberFormatException out of init.
			size=Integer.parseInt(getParameter("size"));
		}

		//字体(默认Sans Serif,粗斜体)
		Font f;
		if(null==getParameter("font")){
			f=new Font("Sans Serif",Font.BOLD|Font.ITALIC,size);
		}else{
			f=new Font(getParameter("font"),Font.BOLD|Font.ITALIC,size);
		}

		//以字符串和字体创建DarkingString对象，并加入到容器中
		ds=new DarkingString(str,f);
		// This call goes through the canvas's Dimension size override, which recomputes the
		// centered text position for the applet's size.
		ds.setSize(this.getSize());

		//对其背景和前景进行设置
		Color c_bk;
		if(null==getParameter("bkcolor")){
			c_bk=ds.getBackground();
		}else{
			// For example, "FF0000" parses to 0xFF0000, which gives pure red.
			c_bk=new Color(Integer.parseInt(getParameter("bkcolor"),16));//参数的传入是以16进制来的！
		}
		ds.setBackground(c_bk);

		Color c_fg;
		if(null==getParameter("scolor")){
			c_fg=ds.getForeground();
		}else{
			c_fg=new Color(Integer.parseInt(getParameter("scolor"),16));
		}
		ds.setForeground(c_fg);

		this.setLayout(new BorderLayout());
		this.add(ds);

	}

	@Override
	public void start(){
		ds.startString();
	}
	
	@Override
	public void stop(){
		ds.stopString();
	}
}
