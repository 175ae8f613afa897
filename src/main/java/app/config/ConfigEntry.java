package app.config;

/**
 * 配置条目用<br>
 */
public final class ConfigEntry
{
	/** 初始化<br> */
	public ConfigEntry()
	{
		
	}
	
	/* 成员属性区域 */

	/** 是否启用 */
	public boolean enabled;
	
	/** 文本 */
	public String text;
	
}
