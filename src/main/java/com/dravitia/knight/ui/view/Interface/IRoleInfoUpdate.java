/*
 * Notified with BaseModel role and server info, with a guide step value, or with a request to
 * refresh the top area.
 */
package com.dravitia.knight.ui.view.Interface;

import com.dravitia.knight.Net.TZModel.BaseModel;

public interface IRoleInfoUpdate {
	public void roleInfoUpdate(BaseModel.RoleInfo _role, BaseModel.ServerInfo _server);
	public void roleGuideStep(int guideStep);
	public void roleInfoTopRefresh();
}
