// Paths of the home area for the backend stand-in (stubs/server): item images, health articles, sales, festival and activity zones.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeRoutes {

	static void register() {
		on("product/queryproductimage", r -> {
			JSONObject p = byId("products", r.need("productId", "缺少项目"));
			if (p == null)
				throw new Fail("项目不存在");
			List<Object> out = new ArrayList<Object>();
			JSONArray images = p.getJSONArray("images");
			for (int i = 0; images != null && i < images.size(); i++) {
				JSONObject o = new JSONObject(true);
				o.put("path", images.get(i));
				out.add(o);
			}
			return out;
		});
		// health articles of a type, newest first
		on("information/querybytype", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : list("articles"))
				if (r.p("type").equals(((JSONObject) o).getString("type")))
					out.add(copy((JSONObject) o, "content"));
			out.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("createtime")).reversed());
			return page(out, r);
		});
		on("information/querydetail", r -> {
			JSONObject a = byId("articles", r.need("id", "缺少资讯"));
			if (a == null)
				throw new Fail("资讯不存在");
			return a;
		});
		// sales zone: items on sale (productFlags); festival gifts: items with a gift price (money)
		on("product/queryByGift", r -> products(r, "productFlags", null));
		on("product/queryGift", r -> products(r, "money", null));
		// activity zone: the items of the activity whose banner flag is given
		on("product/queryActivity", r -> products(r, "activityFlag", r.p("flag")));
	}

	/** One page of the items (Routes.matches: city, area, professionId, itemId) whose field is set, or equals value. */
	static List<Object> products(Req r, String field, String value) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : list("products")) {
			JSONObject p = (JSONObject) o;
			if (p.getIntValue(field) > 0 && (value == null || value.equals(p.getString(field))) && Routes.matches(p, r))
				out.add(Routes.item(p));
		}
		return page(out, r);
	}
}
