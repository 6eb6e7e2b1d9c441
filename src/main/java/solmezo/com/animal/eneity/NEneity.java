/*
 * Plain data holder for one list entry: a nullable Integer id, two text fields and a sound id
 * string; NAdapter shows the texts, passes the id to DetailActivity and builds the picture's file
 * name from the sound id.
 */
package solmezo.com.animal.eneity;

public class NEneity {
	
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String hanyu_info;
	private String weiyu_info;
	private String weiyu_sound_id;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	public String getHanyu_info() {
		return hanyu_info;
	}
	public void setHanyu_info(String hanyu_info) {
		this.hanyu_info = hanyu_info;
	}
	public String getWeiyu_info() {
		return weiyu_info;
	}
	public void setWeiyu_info(String weiyu_info) {
		this.weiyu_info = weiyu_info;
	}
	public String getWeiyu_sound_id() {
		return weiyu_sound_id;
	}
	public void setWeiyu_sound_id(String weiyu_sound_id) {
		this.weiyu_sound_id = weiyu_sound_id;
	}
    

}
