/*
 * Lets code outside Spring's wiring call a named public method on a Spring bean by reflection.
 * Spring calls setApplicationContext when it creates this component, and stores the context in a
 * static field that both doBeanMethod overloads read. Each overload looks the bean up by name,
 * picks a public method whose name, argument count and parameter types fit the arguments, and
 * invokes it. A missing bean or method is only logged. Reflection failures and exceptions from the
 * invoked method reach the caller as StageBusinessException.
 */
package com.rallario.a1.cpms.common.utils;

import com.rallario.a1.cpms.common.exception.StageBusinessException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 *
 * Spring动态注入工具类
 */
@Component
public class BeanResolveUtil implements ApplicationContextAware {

	/**
	 * Static so the static helpers can reach it; it stays null until Spring injects the context.
	 */
	private static ApplicationContext applicationContext;

	private static final Log logger = LogFactory.getLog(BeanResolveUtil.class);

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Each call overwrites the shared static field, so every later lookup uses the most
		// recently injected context.
		BeanResolveUtil.applicationContext = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return BeanResolveUtil.applicationContext;
	}

	/**
	 * 反射执行SpringBean
	 *
	 * @param beanName
	 *            bean name in spring
	 * @param methodName
	 *            method name
	 * @param args
	 *            args
	 */
	public static <T> T doBeanMethod(Class<T> returnType, String beanName, String methodName, Object... args) {
		Object bean = null;
		// 检测该Bean是否存在，如果不存在则退出
		try {
			// Any failure here is logged by message only, and the method returns null instead of
			// throwing. This covers an unknown bean name, and a NullPointerException when no
			// context has been injected yet.
			bean = BeanResolveUtil.applicationContext.getBean(beanName);
		} catch (Exception e) {
			BeanResolveUtil.logger.error(e.getMessage());
			return null;
		}

		try {

			// getMethods returns only public methods, inherited ones included, in no defined
			// order. When several overloads fit the same arguments, which one runs is not fixed.
			Method[] methods = bean.getClass().getMethods();
			for (Method mtod : methods) {
				Class<?>[] parameterTypes = mtod.getParameterTypes();
				if (methodName.equals(mtod.getName()) && args.length == parameterTypes.length) {
					// argCount starts at the number of arguments and drops by one for each
					// argument that fits its parameter; a null fits any parameter. Example: ("A",
					// null) against (String, Integer) goes 2 → 0, a match. An Integer never fits
					// an int parameter, because int.class is not assignable from Integer.class.
					int argCount = args.length;
					for (int i = 0; i < args.length; i++) {
						Object arg = args[i];
						if (arg == null || parameterTypes[i].isAssignableFrom(arg.getClass())) {
							argCount--;
						}
					}
					// Invokes only when every argument fits. returnType only fixes T; the result
					// is cast unchecked and never compared with returnType.
					if (argCount == 0) {
						// 获取该类的Method对象
						Method method = mtod;
						// 返回反射执行的结果
						return (T) method.invoke(bean, args);
					}
				}
			}

			// Reached when no public method matched by name, count and types. argsConvert renders
			// the arguments for the message.
			BeanResolveUtil.logger.error("Method " + beanName + "." + methodName + "( " + argsConvert(args) + ") is not exist");
			return null;
		} catch (SecurityException e) {
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			// Security, access and argument errors all map to the same message key, and the cause
			// appears only in the log. A null argument passed to a primitive parameter ends here
			// as IllegalArgumentException.
			throw new StageBusinessException("common.E.00001");
		} catch (IllegalAccessException | IllegalArgumentException e) {
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw new StageBusinessException("common.E.00001");
		} catch (InvocationTargetException e) {
			// Exceptions thrown by the invoked method arrive wrapped. A StageBusinessException is
			// rethrown unchanged. Anything else becomes common.E.00001.
			Throwable t = e.getTargetException();
			if (StageBusinessException.class.isInstance(t)) {
				BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
				throw (StageBusinessException) e.getTargetException();
			} else {
				BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
				throw new StageBusinessException("common.E.00001");
			}
		} catch (StageBusinessException e) {
			// A StageBusinessException raised outside invoke is logged and passed on unchanged.
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw e;
		} catch (Exception e) {
			// Any other runtime failure, such as a null methodName or a null args array, also
			// becomes the generic key.
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw new StageBusinessException("common.E.00001");
		}
	}

	/**
	 * 反射执行SpringBean
	 *
	 * @param beanName
	 *            bean name in spring
	 * @param methodName
	 *            method name
	 * @param args
	 *            args
	 */
	public static void doBeanMethod(String beanName, String methodName, Object... args) {
		// Same lookup, matching and exception mapping as the typed overload. The invoked method's
		// result is discarded, and a missing bean or method ends in a plain return.
		Object bean = null;
		// 检测该Bean是否存在，如果不存在则退出
		try {
			bean = BeanResolveUtil.applicationContext.getBean(beanName);
		} catch (Exception e) {
			BeanResolveUtil.logger.error(e.getMessage());
			return;
		}

		try {

			Method[] methods = bean.getClass().getMethods();
			for (Method mtod : methods) {
				Class<?>[] parameterTypes = mtod.getParameterTypes();
				if (methodName.equals(mtod.getName()) && args.length == parameterTypes.length) {
					int argCount = args.length;
					for (int i = 0; i < args.length; i++) {
						Object arg = args[i];
						if (arg == null || parameterTypes[i].isAssignableFrom(arg.getClass())) {
							argCount--;
						}
					}
					if (argCount == 0) {
						// 获取该类的Method对象
						Method method = mtod;
						method.invoke(bean, args);
						return;
					}
				}
			}
			BeanResolveUtil.logger.error("Method " + beanName + "." + methodName + "( " + argsConvert(args) + ") is not exist");
			return;
		} catch (SecurityException e) {
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw new StageBusinessException("common.E.00001");
		} catch (IllegalAccessException | IllegalArgumentException e) {
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw new StageBusinessException("common.E.00001");
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (StageBusinessException.class.isInstance(t)) {
				BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
				throw (StageBusinessException) t;
			} else {
				BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
				throw new StageBusinessException("common.E.00001");
			}
		} catch (StageBusinessException e) {
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw e;
		} catch (Exception e) {
			BeanResolveUtil.logger.error("Reflect Exception:" + beanName + "." + methodName, e);
			throw new StageBusinessException("common.E.00001");
		}
	}

	/**
	 * Joins the arguments with ", ", using String.valueOf, so a null prints as null and an empty
	 * array gives an empty string.
	 */
	private static String argsConvert(Object... args) {
		StringBuffer argsString = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			argsString.append(args[i]);
			if (i < args.length - 1) {
				argsString.append(", ");
			}
		}
		return argsString.toString();
	}

}
