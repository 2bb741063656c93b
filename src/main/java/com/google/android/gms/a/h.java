package com.google.android.gms.a;

import android.text.TextUtils;

import com.google.android.gms.a.a.a;
import com.google.android.gms.internal.cgn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the parameter map of a hit.
 */
public class h {
	private Map parameters = new HashMap();
	Map productLists = new HashMap();
	List promotions = new ArrayList();
	List products = new ArrayList();
	com.google.android.gms.a.a.b campaign;

	/**
	 * Restrict access to constructor
	 */
	protected h() {
	}

	/**
	 * Adds a product to be sent with the next Hit
	 */
	public h a(a product){
		// Null products are dropped with a log, and the builder is still returned for chaining.
		if (product == null) {
			cgn.a("product should be non-null");
			return this;
		}
		this.products.add(product);
		return this;
	}

	/**
	 * Adds a product to the named list to be sent with the next Hit
	 */
	public h a(a product, String listName){
		if (product == null) {
			cgn.a("product should be non-null");
			return this;
		}
		// A null list name becomes "", so it shares the "" list and gets no name key in a().
		if (listName == null) {
			listName = "";
		}
		if (!this.productLists.containsKey(listName)) {
			this.productLists.put(listName, new ArrayList());
		}
		((List) this.productLists.get(listName)).add(product);
		return this;
	}

	/**
	 * Sets the campaign to be sent with the next Hit.
	 */
	public h a(com.google.android.gms.a.a.b campaign){
		this.campaign = campaign;

		return this;
	}

	/**
	 * Adds a promotion to the next Hit
	 */
	public h a(com.google.android.gms.a.a.c promotion){
		if (promotion == null) {
			cgn.a("promotion should be non-null");
			return this;
		}
		this.promotions.add(promotion);
		return this;
	}

    /**
     * Sets the named parameter to the given value.
     *
     * @param paramName Name of the parameter.
     * @param paramValue Value of the parameter.
     */
    public final h a(String paramName, String paramValue) {
        if (paramName != null) {
			this.parameters.put(paramName, paramValue);
		} else {
            cgn.a("HitBuilder.set() called with a null paramName.");
        }

        return this;
    }

    /**
     * Copies all entries of the given map into the parameters.
     *
     * @param map Parameters to set.
     */
    public final h a(Map map) {
        if (map != null) {
			// The map is copied, then merged. A null map is ignored, and equal keys are
			// overwritten.
			this.parameters.putAll(new HashMap(map));
		}

        return this;
    }

	/**
	 * Generates the parameters map for the hit.
	 */
	public Map a(){
		// Campaign, promotion, product and list entries are merged after the plain parameters and
		// overwrite equal keys.
		Map map = new HashMap(this.parameters);
		if (this.campaign != null) {
			map.putAll(this.campaign.a());
		}
		Iterator promotionIter = this.promotions.iterator();
		// Promotions, products, lists, and products within each list are all numbered from 1.
		int i = 1;
		while (promotionIter.hasNext()) {
			map.putAll(((com.google.android.gms.a.a.c) promotionIter.next()).e(p.e(i)));
			i++;
		}
		Iterator productIter = this.products.iterator();
		i = 1;
		while (productIter.hasNext()) {
			map.putAll(((a) productIter.next()).g(p.c(i)));
			i++;
		}

		// Add the product lists.
		Iterator<Map.Entry<String, List>> productListIter = this.productLists.entrySet().iterator();
		// Lists are numbered in HashMap iteration order, not the order in which they were added.
		i = 1;
		while (productListIter.hasNext()) {
			Map.Entry<String, List> entry = productListIter.next();
			List list = entry.getValue();
			String productListPrefix = p.h(i);

			// Add the products in the list.
			Iterator impressionIter = list.iterator();
			int j = 1;
			while (impressionIter.hasNext()) {
				// Each key prefix is the list prefix followed by the product prefix.
				map.putAll(((a) impressionIter.next()).g(productListPrefix + p.g(j)));
				j++;
			}

			// Add the list name.
			if (!TextUtils.isEmpty(entry.getKey())) {
				// The name is stored under the list prefix plus "nm", and only for a non-empty
				// name.
				map.put(productListPrefix + "nm", entry.getKey());
			}

			i++;
		}
		return map;
	}
}
