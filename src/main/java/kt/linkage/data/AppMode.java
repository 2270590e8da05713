/*
 * Holds the app's current mode and screen phase, plus the chosen category, type and isRund flag.
 * Handlers reach it through the activity's getMode: TitleLayoutHandler reads the mode to pick the
 * next phase, and TestLayoutHandler reads the phase. It starts as Practice and Select, with empty
 * strings and false.
 */
package kt.linkage.data;

public class AppMode {
	//Mode
	public enum Mode {
		Practice, Study
	}
	//Phase
	public enum State {
		Select, Title, Test, Answer, Result, Study
	}
	
	private Mode m_mode = Mode.Practice;
	private State m_state = State.Select;
	private String m_category = "";
	private String m_type = "";
	private boolean m_isRund = false;
	
	public void setState(State state) {
		m_state = state;
	}
	public State getState() {
		return m_state;
	}
	public void setCategory(String category) {
		m_category = category;
	}
	public String getCategory() {
		return m_category;
	}
	public void setType(String type) {
		m_type = type;
	}
	public String getType() {
		return m_type;
	}
	public void setIsRund(boolean isRund) {
		m_isRund = isRund;
	}
	public boolean isRund() {
		return m_isRund;
	}
	public void setMode(Mode m_mode) {
		this.m_mode = m_mode;
	}
	public Mode getMode() {
		return m_mode;
	}
}
