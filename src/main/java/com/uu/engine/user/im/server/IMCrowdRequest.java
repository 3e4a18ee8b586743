/*
 * Issues the discussion-group HTTP calls against ServerConfig.getServerUrl(): expiry check,
 * settings, create, fetch, member list, exit, member removal, rename and member addition. Each
 * call builds a request object and runs it through execute or executeForData into a new task. Most
 * then turn the task's response and UnprocessableEntity into an ImError with parseResponse.
 * Several also replace the code and message when the status is 404. Some calls return the
 * HttpDataTask as it is for the caller to read. The nested JSONable classes carry member arrays
 * and the creation result.
 */
package com.uu.engine.user.im.server;

import com.uu.engine.http.UnprocessableEntity;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.net.HttpURLConnection;

public class IMCrowdRequest extends BaseImRequest {
	
	/**
	 * A 404 becomes code -6 with a "request has expired" message. Otherwise the code from
	 * parseResponse stands.
	 */
	public ImResult checkExpired(final String crowd_id) {
    	final com.uu.engine.http.HttpTask task = new com.uu.engine.http.HttpTask();
        execute(new CheckExpiredRequest(this, crowd_id), task);
        
        ImResult result = new ImResult();
        ImError errResult = parseResponse(task.getResponse(), task.getEntity());
        if (task.getResponse().getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND){
        	errResult.setErrorCode(-6);
            errResult.setMessage("此请求已失效");
        }
        result.setError(errResult);
        return result;
	}
	
	
	/**
	 * Returns the task unparsed, so the caller reads its data and response.
	 */
	public com.uu.engine.http.HttpDataTask submitCrowdSetting(final String crowdId, final double setting) {
    	final com.uu.engine.http.HttpDataTask task = new com.uu.engine.http.HttpDataTask();
        executeForData(new CrowdSettingRequest(this, crowdId, setting), task);
        return task;
	}
	
	/**
	 * The data and the parsed error are both stored, so a failed call still returns a response
	 * object whose error holds the HTTP code.
	 */
	public CreateCrowdResponse createCrowd(final long[] members) {
    	final com.uu.engine.http.HttpDataTask task = new com.uu.engine.http.HttpDataTask();
        executeForData(new CreateCrowdRequest(this, members), task);
        
        CreateCrowdResponse actor = new CreateCrowdResponse();
        actor.setData(task.getData());
        actor.setError(this.parseResponse(task.getResponse(), task.getEntity()));
        return actor;
	}
	
	public com.uu.engine.http.HttpDataTask fetchCrowd(final String crowdId) {
    	final com.uu.engine.http.HttpDataTask task = new com.uu.engine.http.HttpDataTask();
        executeForData(new FetchCrowdRequest(this, crowdId), task);
        return task;
	}

	/** 讨论组的成员（CrowdMember）：GET /crowds/{id}/members，{members: [{uucode}]}；失败时为null */
	public java.util.List fetchCrowdMembers(final String crowdId) {
		// crowdId is placed in the path as given. requestList reads the "members" array into
		// CrowdMember objects.
		return requestList("/crowds/" + crowdId + "/members", "members", com.uu.engine.user.im.bean.res.CrowdMember.class);
	}
	
	/**
	 * A 404 becomes -8 with an "exit failed, you have been removed from the group" message. The
	 * HTTP status is then recorded on the error.
	 */
	public ImResult exitCrowd(final String crowdId) {
    	final com.uu.engine.http.HttpTask task = new com.uu.engine.http.HttpTask();
        execute(new ExitCrowdRequest(this, crowdId), task);
        ImResult result = new ImResult();
        ImError errResult = parseResponse(task.getResponse(), task.getEntity());
        if (task.getResponse().getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND){
        	errResult.setErrorCode(-8);
            errResult.setMessage("退出失败，你已被移出群聊");
        }
        
        errResult.setHttpCode(task.getResponse().getStatusCode());
        result.setError(errResult);
        
        return result;	
	}
	
	/**
	 * A 404 becomes -11. This is the same code parseResponse gives for a missing uucode, but with
	 * a different message.
	 */
	public ImResult removeCrowdMember(final String crowdId,final long uu_code) {
    	final com.uu.engine.http.HttpTask task = new com.uu.engine.http.HttpTask();
        execute(new RemoveCrowdMemberRequest(this, crowdId, uu_code), task);
        ImResult result = new ImResult();
        ImError errResult = parseResponse(task.getResponse(), task.getEntity());
        if (task.getResponse().getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND){
        	errResult.setErrorCode(-11);
            errResult.setMessage("移除失败，你已被移出群聊");
        }
        
        errResult.setHttpCode(task.getResponse().getStatusCode());
        result.setError(errResult);
        
        return result;
	}
	
	public ImResult modifyCrowd(final String crowdId, final String name) {
    	final com.uu.engine.http.HttpTask task = new com.uu.engine.http.HttpTask();
        // ModifyCrowdRequest takes the name before the crowd id.
        execute(new ModifyCrowdRequest(this, name, crowdId), task);
        
        ImResult result = new ImResult();
        ImError errResult = parseResponse(task.getResponse(), task.getEntity());
        if (task.getResponse().getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND){
        	// Shares -8 with exitCrowd for the 404 case.
        	errResult.setErrorCode(-8);
            errResult.setMessage("修改失败，你已被移出群聊");
        }
        
        errResult.setHttpCode(task.getResponse().getStatusCode());
        result.setError(errResult);
        
        return result;	
	}
	

	public ImResult addCrowdMembers(final String crowdId, final long[] members) {
    	final com.uu.engine.http.HttpTask task = new com.uu.engine.http.HttpTask();
        execute(new AddCrowdMembersRequest(this, crowdId, members), task);

        ImResult result = new ImResult();
        ImError errResult = parseResponse(task.getResponse(), task.getEntity());
        
        // A 404 becomes -13. The HTTP code is already set inside parseResponse.
        if (task.getResponse().getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND){
        	errResult.setErrorCode(-13);
            errResult.setMessage("添加失败，你已被移出群聊");
        }

        result.setError(errResult);

        return result;
	}
	
	 /**
	  * Always records the HTTP status. The error code changes only when the response is a failure
	  * and the entity has errors, so a success yields an ImError that carries only the status.
	  * Errors are checked in order, and a later match overwrites an earlier one. For example,
	  * missing_field/name followed by a limit-scope number_limits/crowds_members ends as -12.
	  */
	 public ImError parseResponse(final com.uu.engine.http.HttpResponse response, UnprocessableEntity entity) {
	    	ImError result= new ImError();
	    	result.setHttpCode(response.getStatusCode());
	    	if(response.isFailure()) {
	    		// Failure. Check 422 (Unprocessable Entity) first
	    		if(entity !=null && entity.getErrors() != null && entity.getErrors().length > 0) {
	    			//Failure. $entity store errors details.
	    			com.uu.engine.http.EntityError[] errors = entity.getErrors();
	    			for (com.uu.engine.http.EntityError error : errors) {
	    				if (error.isExistenceScope()) {
	    					// Simply check existence of resource or field
	    					if (error.getCode().equals("missing_field") && error.getField().equals("name")) {
	    						// No name for whatever reason! 
	    						result.setErrorCode(-7);
	    			            result.setMessage("名称不存在");
	    					} else if (error.getCode().equals("missing") && error.getField().equals("uucode")) {
	    						result.setErrorCode(-11);
	    			            result.setMessage("此用户不存在或不是此讨论组成员");
	    					}else if (error.getCode().equals("invalid") && error.getField().equals("members")) {
	    						result.setErrorCode(-13);
	    			            result.setMessage("成员格式错误");
	    					} else if (error.getCode().equals("number_limits") && error.getResource().equals("crowds_members")) {
	    						                // Member amount > system limits
	    						result.setErrorCode(-12);
	    			            result.setMessage("讨论组成员个数超过限制");
	    					}
	    				} else if (error.isLimitScope()) {
	    					// Crowd member limits has been reached
	    		            if (error.getCode().equals("number_limits") && error.getResource().equals("crowds_members")) {
	    		            	result.setErrorCode(-12);
	    			            result.setMessage("人数已经达到上限，不能再继续添加了");
	    		            }
	    				} else if (error.isAllowanceScope()) {
	    					// SCOPE_ALLOWANCE
	    					if (error.getCode().equals("not_allow") && error.getAction().equals("remove")) {
	    						// Non-master attempts to remove some one
	    						result.setErrorCode(-10);
	    			            result.setMessage("你不是讨论组组长，不能移除组成员");
	    					}
	    				}
	    			}
	    		}
	    	}
	    	return result;
	    	
	 }
	 
	    @Override
	    protected String getBaseUrl() {
	        return ServerConfig.getServerUrl();
	    }

	/**
	 * Both accessors use the "members" key, so the array is written out and read back under the
	 * same name.
	 */
	public static class AddMemberArgs extends JSONable
	{
		long[] members;

		@JSONable.JSON(name="members")
		public long[] getMembers()
		{
			return this.members;
		}

		@JSONable.JSON(name="members")
		public void setMembers(long[] members)
		{
			this.members = members;
		}
	}

	/**
	 * Only the getter is annotated, so members is written out under "members".
	 */
	public static class CreateArgs extends JSONable
	{
		long[] members;

		@JSONable.JSON(name="members")
		public long[] getMembers()
		{
			return this.members;
		}

		public void setMembers(long[] members)
		{
			this.members = members;
		}
	}

	/**
	 * Read from "crowd_id", "members" and "created_time". The creation time is kept as a double.
	 */
	public static class CreateResult extends JSONable
	{
		String crowdId;
		long[] members;
		double created_time;

		public String getCrowdId()
		{
			return this.crowdId;
		}

		public long[] getMembers()
		{
			return this.members;
		}

		@JSONable.JSON(name="created_time")
		public double getCreated_time()
		{
			return this.created_time;
		}

		@JSONable.JSON(name="crowd_id")
		public void setCrowdId(String crowdId)
		{
			this.crowdId = crowdId;
		}

		@JSONable.JSON(name="members")
		public void setMembers(long[] members)
		{
			this.members = members;
		}

		@JSONable.JSON(name="created_time")
		public void setCreated_time(double created_time)
		{
			this.created_time = created_time;
		}
	}
}
