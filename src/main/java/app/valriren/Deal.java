/*
 * Plain holder for one deal, with every field kept as the string taken from the deals JSON.
 * DealsFragment.loadDeals creates one per array entry and fills it through the setters,
 * DealAdapter reads it to fill a row, and DealItemClickListener reads its id to build a detail
 * request.
 */
package app.valriren;

public class Deal {
	
	final DealsFragment fragment;
	/**
	 * Values stay raw strings: price is compared with the text FREE in DealAdapter, and rating is
	 * only parsed to a float in DealsFragment.showRating.
	 */
	private String id;
	private String name;
	private String icon;
	private String url;
	private String price;
	private String category;
	private String description;
	private String installs;
	private String rating;
	private String screenshot;

	public Deal(DealsFragment dealsFragment) {
		this.fragment = dealsFragment;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setInstalls(String installs) {
		this.installs = installs;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getScreenshot() {
		return screenshot;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

}
