package com.soldario.aiCharts.Base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;

/** used to provide extended features.
 * <b> NOTE: You cannot use "space" symbol in property name </b>
 * @param <TValue> 
 * @usage custom property registration ChartCustomAttribute<T> 
 * property = ChartCustomAttribute.register(Name, Owner, Type, DefaultValue); 
 */
public final class ChartCustomAttribute<TValue> {
	/**  reference to owner's properties. */
	private static final ArrayList<ChartCustomAttribute<?>> g_properties = new ArrayList<ChartCustomAttribute<?>>();
	/** current index in collection to support HashSet magic. */
	private static int g_index = 0;
	
	/** name of the property. */
	public final String Name;
	/** owner object. */
	public final Class<?> Owner;
	/** default value for this property. */
	public final TValue DefaultValue;
	/** type of the property value. */
	public final Class<TValue> Type;
	/** the unique id, used as hash code. */
	protected final int Index;
	
	/** Protected ctor for new Fields. */
	protected ChartCustomAttribute(String name, Class<?> owner, Class<TValue> type, TValue defaultValue) {
		this.Name = name;
		this.Owner = owner;
		this.DefaultValue = defaultValue;
		this.Type = type;
		// Index comes from a static counter, so each instance gets its own value, which hashCode
		// returns.
		this.Index = g_index++;
	}
	
	/** registers new property. 
	 * @param name retreive by this name
	 * @param owner owner object
	 * @param type type of the property
	 * @param defaultValue default value
	 * @return the instance */
	public static <TValue> ChartCustomAttribute<TValue> register(String name, Class<?> owner, Class<TValue> type, TValue defaultValue) {
		validateName(name);
		
		for (final ChartCustomAttribute<?> property : g_properties) {
			// Owners compare by identity, so the same name may be registered for different owner
			// classes.
			if (property.Name.equals(name) && property.Owner == owner) {
				throw new InvalidParameterException("Attribute already presents");
			}
		}
		
		final ChartCustomAttribute<TValue> property = new ChartCustomAttribute<TValue>(name, owner, type, defaultValue);
		g_properties.add(property);
		
		return property;
	}
		
	/** tries to find attribute in global collection for all. */
	protected static ChartCustomAttribute<?> findAttribute(final String name) {
		for (final ChartCustomAttribute<?> attr : g_properties) {
			// Matching ignores case and returns the first registered attribute with that name,
			// whatever its owner.
			if (attr.Name.equalsIgnoreCase(name)) {
				return attr;
			}
		}
		
		return null;
	}
	
	/** tries to find attribute in global collection for specified class. */
	protected static ChartCustomAttribute<?> findAttribute(Class<?> owner, final String name) {
		for (final ChartCustomAttribute<?> attr : g_properties) {
			if (attr.Owner == owner && attr.Name.equalsIgnoreCase(name)) {
				return attr;
			}
		}
		
		return null;
	}
	
	/** validate property name: spaces are not allowed. */
	private static void validateName(String name) {
		// Only the plain space character is rejected. A null name throws NullPointerException
		// here.
		for (char letter : name.toCharArray()) {
			if (letter == ' ') {
				throw new InvalidParameterException("name");
			}
		}
	}
	
	/** returns the string as TValue.
	 * @param string string to be parse. 
	 * @return instance or null
	 * @apinote reflection required */
	protected TValue parse(String string) {
		try {
			// Type must declare a public static valueOf(String), as Integer, Double and Boolean
			// do. Otherwise the failure is printed and null is returned.
			final Method parse = Type.getMethod("valueOf", String.class);
			try {
				// The receiver is null because valueOf is static.
				return (TValue) parse.invoke(null, string);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public int hashCode() {
		// equals is not overridden, so two attributes are still equal only when they are the same
		// instance.
		return Index;
	}
}
